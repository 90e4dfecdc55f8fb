/*
 * Binds the five TextViews of an order-list row ViewHolder to their views by id and returns an
 * Unbinder that nulls them again. bind does a required lookup, a cast to TextView and an
 * assignment for each field. The InnerUnbinder holds the holder until its single unbind call
 * clears those same fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class OrderListFragment$OrderListAdapter$ViewHolder$$ViewBinder<T extends com.evrelia.intercity.driver.ui.fragment.OrderListFragment.OrderListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Ids are looked up in the row's item view; findRequiredView fails if an id is missing rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
    target.textViewTime = (TextView) finder.castView(view, R.id.textViewTime, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewState, "field 'textViewState'");
    target.textViewState = (TextView) finder.castView(view, R.id.textViewState, "field 'textViewState'");
    view = finder.findRequiredView(source, R.id.textViewCarType, "field 'textViewCarType'");
    target.textViewCarType = (TextView) finder.castView(view, R.id.textViewCarType, "field 'textViewCarType'");
    view = finder.findRequiredView(source, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    target.textViewStartAddress = (TextView) finder.castView(view, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    view = finder.findRequiredView(source, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    target.textViewEndAddress = (TextView) finder.castView(view, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.fragment.OrderListFragment.OrderListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guard against clearing twice: once the target is nulled below, any further unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must mirror the fields set in bind so that no row view outlives the unbinding.
     */
    protected void unbind(T target) {
      target.textViewTime = null;
      target.textViewState = null;
      target.textViewCarType = null;
      target.textViewStartAddress = null;
      target.textViewEndAddress = null;
    }
  }
}
