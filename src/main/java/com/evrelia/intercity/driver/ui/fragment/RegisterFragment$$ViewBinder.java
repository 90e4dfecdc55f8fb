/*
 * Connects a RegisterFragment to its layout through ButterKnife's Finder. bind looks up each
 * required view by id, casts it into the matching field on the fragment, and routes four clickable
 * views to the fragment's single onClick. The returned InnerUnbinder holds the fragment and those
 * four views so unbind can detach the listeners and null every bound field. Only the first unbind
 * call per bind is allowed.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so every
   * id listed here must exist in the layout; the local view variable is reused for each lookup.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = (EditText) finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = (View) finder.findRequiredView(source, R.id.editTextVerify, "field 'editTextVerify'");
    target.editTextVerify = (EditText) finder.castView(view, R.id.editTextVerify, "field 'editTextVerify'");
    // buttonVerify is both a field and a click source, so its view is also kept on the unbinder to
    // clear the listener later.
    view = (View) finder.findRequiredView(source, R.id.buttonVerify, "field 'buttonVerify' and method 'onClick'");
    target.buttonVerify = (Button) finder.castView(view, R.id.buttonVerify, "field 'buttonVerify'");
    unbinder.buttonVerifyView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view to onClick,
    // which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.editTextPlateNo, "field 'editTextPlateNo'");
    target.editTextPlateNo = (EditText) finder.castView(view, R.id.editTextPlateNo, "field 'editTextPlateNo'");
    view = (View) finder.findRequiredView(source, R.id.editTextPasswd, "field 'editTextPasswd'");
    target.editTextPasswd = (EditText) finder.castView(view, R.id.editTextPasswd, "field 'editTextPasswd'");
    view = (View) finder.findRequiredView(source, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    target.editTextConfirmPasswd = (EditText) finder.castView(view, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    view = (View) finder.findRequiredView(source, R.id.imageViewSelect, "field 'imageViewSelect' and method 'onClick'");
    target.imageViewSelect = (ImageView) finder.castView(view, R.id.imageViewSelect, "field 'imageViewSelect'");
    unbinder.imageViewSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewProtocol is declared as a plain View, so it is assigned without a cast.
    view = (View) finder.findRequiredView(source, R.id.viewProtocol, "field 'viewProtocol'");
    target.viewProtocol = view;
    // buttonRegister and textViewContent have no field on the fragment; only their views are kept
    // so unbind can remove the listeners.
    view = (View) finder.findRequiredView(source, R.id.buttonRegister, "method 'onClick'");
    unbinder.buttonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textViewContent, "method 'onClick'");
    unbinder.textViewContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterFragment> implements Unbinder {
    private T target;

    View buttonVerifyView;

    View imageViewSelectView;

    View buttonRegisterView;

    View textViewContentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag, so a second unbind throws instead of touching released
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears listeners on the stored views as well as the fragment fields, so the views stop
     * calling back into the fragment.
     */
    protected void unbind(T target) {
      target.editTextPhone = null;
      target.editTextVerify = null;
      buttonVerifyView.setOnClickListener(null);
      target.buttonVerify = null;
      target.editTextPlateNo = null;
      target.editTextPasswd = null;
      target.editTextConfirmPasswd = null;
      imageViewSelectView.setOnClickListener(null);
      target.imageViewSelect = null;
      target.viewProtocol = null;
      buttonRegisterView.setOnClickListener(null);
      textViewContentView.setOnClickListener(null);
    }
  }
}
