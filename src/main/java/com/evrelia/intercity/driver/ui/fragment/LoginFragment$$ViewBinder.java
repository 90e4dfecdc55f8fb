/*
 * Connects the login screen's views to the fragment's fields and click handling. bind looks up
 * each view in the source by resource id, stores the phone field, password field and login button
 * in the target, and gives the login button and the two text links a debouncing listener. Every
 * one of these listeners forwards the click to the target's single onClick, which tells the views
 * apart by id. The returned unbinder keeps the three clickable views so their listeners can be
 * detached later. unbind may be called only once per bind.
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

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout, and its error message includes
    // the description string, so each of these views must exist.
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.editTextPasswd, "field 'editTextPasswd'");
    target.editTextPasswd = finder.castView(view, R.id.editTextPasswd, "field 'editTextPasswd'");
    view = finder.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'onClick'");
    target.buttonLogin = finder.castView(view, R.id.buttonLogin, "field 'buttonLogin'");
    unbinder.buttonLoginView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewregister, "method 'onClick'");
    // This link has no field on the target, so the unbinder's reference is the only way to reach
    // it again when unbinding.
    unbinder.textViewregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewpassword, "method 'onClick'");
    unbinder.textViewpasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    View buttonLoginView;

    View textViewregisterView;

    View textViewpasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws; setting target to null afterwards is what marks the bindings as
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextPhone = null;
      target.editTextPasswd = null;
      // The listeners are cleared because each anonymous listener holds the fragment through
      // target.
      buttonLoginView.setOnClickListener(null);
      target.buttonLogin = null;

      textViewregisterView.setOnClickListener(null);

      textViewpasswordView.setOnClickListener(null);

    }
  }
}
