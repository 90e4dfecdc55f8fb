/*
 * Connects NewOrderDialog's three text fields and its accept button to views in the dialog layout,
 * and undoes this on unbind. bind looks up each required view by id and casts it into the target's
 * fields. The button gets a debouncing click listener that calls the dialog's onClick, and its
 * view is kept in the unbinder so the listener can be removed later.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class NewOrderDialog$$ViewBinder<T extends com.evrelia.intercity.driver.ui.dialog.NewOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewCallTime, "field 'textViewCallTime'");
    target.textViewCallTime = finder.castView(view, R.id.textViewCallTime, "field 'textViewCallTime'");
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom'");
    target.textViewFrom = finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    view = finder.findRequiredView(source, R.id.textViewTo, "field 'textViewTo'");
    target.textViewTo = finder.castView(view, R.id.textViewTo, "field 'textViewTo'");
    view = finder.findRequiredView(source, R.id.buttonGet, "method 'onClick'");
    // The dialog has no field for the button, so the unbinder holds the only reference it needs to
    // detach the listener.
    unbinder.buttonGet = view;
    // Repeated taps that arrive together are filtered, which keeps a single tap from running
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.dialog.NewOrderDialog> implements Unbinder {
    private T target;

    View buttonGet;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewCallTime = null;
      target.textViewFrom = null;
      target.textViewTo = null;
      // Detaching the listener stops the retained button view from calling into a released dialog.
      buttonGet.setOnClickListener(null);
    }
  }
}
