/*
 * Binds a ServiceFragment to its views. The gas image is stored in the target's field and, like
 * the navigation image, gets a debouncing click listener that passes the clicked view to
 * target.onClick. The InnerUnbinder holds both views so unbind can remove the listeners and clear
 * the field.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageViewGas, "field 'imageViewGas' and method 'onClick'");
    target.imageViewGas = finder.castView(view, R.id.imageViewGas, "field 'imageViewGas'");
    unbinder.viewGas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The navigation image is looked up only for its click; the fragment has no field for it, so
    // the unbinder keeps the reference.
    view = finder.findRequiredView(source, R.id.imageViewNavi, "method 'onClick'");
    unbinder.viewNavi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ServiceFragment> implements Unbinder {
    private T target;

    View viewGas;

    View viewNavi;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so calling unbind a second time throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      viewGas.setOnClickListener(null);
      target.imageViewGas = null;

      viewNavi.setOnClickListener(null);
    }
  }
}
