/*
 * Connects the vehicle screen's views to the fragment's fields and click handling. bind finds
 * three text views and two clickable rows by resource id and stores all five on the target. The
 * two rows get debouncing listeners that pass each click to the target's onClick. The unbinder
 * keeps those two rows so that unbind can remove their listeners before it clears the fields, and
 * a second unbind throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class MyCarFragment$$ViewBinder<T extends MyCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, so these three text views must
    // exist.
    view = finder.findRequiredView(source, R.id.textViewCompany, "field 'textViewCompany'");
    target.textViewCompany = finder.castView(view, R.id.textViewCompany, "field 'textViewCompany'");
    view = finder.findRequiredView(source, R.id.textViewCarType, "field 'textViewCarType'");
    target.textViewCarType = finder.castView(view, R.id.textViewCarType, "field 'textViewCarType'");
    view = finder.findRequiredView(source, R.id.textViewCarVname, "field 'textViewCarVname'");
    target.textViewCarVname = finder.castView(view, R.id.textViewCarVname, "field 'textViewCarVname'");
    view = finder.findRequiredView(source, R.id.viewCarType, "field 'viewCarType' and method 'onClick'");
    target.viewCarType = finder.castView(view, R.id.viewCarType, "field 'viewCarType'");
    // Kept in the unbinder so its listener can still be removed after the target's field is set to
    // null.
    unbinder.viewCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewCompany, "field 'viewCompany' and method 'onClick'");
    target.viewCompany = finder.castView(view, R.id.viewCompany, "field 'viewCompany'");
    unbinder.viewCompanyView = view;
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

  protected static class InnerUnbinder<T extends MyCarFragment> implements Unbinder {
    private T target;

    View viewCarTypeView;

    View viewCompanyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, so a repeat call throws instead of clearing
      // the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewCompany = null;
      target.textViewCarType = null;
      target.textViewCarVname = null;
      // Each listener is removed before its field is cleared; the text views have no listener, so
      // their fields are just set to null.
      viewCarTypeView.setOnClickListener(null);
      target.viewCarType = null;
      viewCompanyView.setOnClickListener(null);
      target.viewCompany = null;
    }
  }
}
