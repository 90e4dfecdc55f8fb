/*
 * Wires a SplashActivity's rootView field to the view with id rootView, and clears it again on
 * unbind. bind gets its unbinder through createUnbinder before looking up the view, so a subclass
 * can supply its own unbinder.
 */
package com.evrelia.intercity.driver.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class SplashActivity$$ViewBinder<T extends com.evrelia.intercity.driver.ui.activity.SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.activity.SplashActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once per binder, because target is nulled after the first call; a second
      // call throws here instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rootView = null;
    }
  }
}
