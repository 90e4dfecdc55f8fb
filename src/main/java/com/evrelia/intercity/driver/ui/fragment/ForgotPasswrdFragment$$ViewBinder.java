/*
 * Looks up the six views of the password-reset screen in the given source through the Finder and
 * stores each in the matching field of the fragment. Clicks on the two buttons go to the
 * fragment's single onClick through debouncing listeners. The returned unbinder keeps both button
 * views so it can detach their listeners later. Unbinding clears every bound field on the
 * fragment, and a second unbind call throws instead of running again.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class ForgotPasswrdFragment$$ViewBinder<T extends ForgotPasswrdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each button view can be recorded on it as soon as that
    // button is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    // A required lookup fails when the id is absent from the source, so the layout must contain
    // every id bound here.
    view = finder.findRequiredView(source, R.id.buttonPaw, "field 'buttonPaw' and method 'onClick'");
    target.buttonPaw = finder.castView(view, R.id.buttonPaw, "field 'buttonPaw'");
    unbinder.buttonPawView = view;
    // Both buttons share the fragment's single onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextVerify, "field 'editTextVerify'");
    target.editTextVerify = finder.castView(view, R.id.editTextVerify, "field 'editTextVerify'");
    view = finder.findRequiredView(source, R.id.buttonVerify, "field 'buttonVerify' and method 'onClick'");
    target.buttonVerify = finder.castView(view, R.id.buttonVerify, "field 'buttonVerify'");
    unbinder.buttonVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextPasswd, "field 'editTextPasswd'");
    target.editTextPasswd = finder.castView(view, R.id.editTextPasswd, "field 'editTextPasswd'");
    view = finder.findRequiredView(source, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    target.editTextConfirmPasswd = finder.castView(view, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgotPasswrdFragment> implements Unbinder {
    private T target;

    View buttonPawView;

    View buttonVerifyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call reaches this check and
      // throws rather than touching the cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextPhone = null;
      buttonPawView.setOnClickListener(null);
      target.buttonPaw = null;
      target.editTextVerify = null;
      buttonVerifyView.setOnClickListener(null);
      target.buttonVerify = null;
      target.editTextPasswd = null;
      target.editTextConfirmPasswd = null;
    }
  }
}
