/*
 * Finds the eight views of one gas-order list row inside the given source through the Finder and
 * assigns them to the row holder's fields, with no listeners attached. The unbinder it returns
 * nulls those same eight fields. Calling unbind a second time throws because the stored target has
 * already been cleared.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class GasListFragment$GasListAdapter$ViewHolder$$ViewBinder<T extends GasListFragment.GasListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so the row layout must contain all eight ids or binding fails at
    // the first missing one.
    view = finder.findRequiredView(source, R.id.txtGasName, "field 'txtGasName'");
    target.txtGasName = finder.castView(view, R.id.txtGasName, "field 'txtGasName'");
    view = finder.findRequiredView(source, R.id.txtAddState, "field 'txtAddState'");
    target.txtAddState = finder.castView(view, R.id.txtAddState, "field 'txtAddState'");
    view = finder.findRequiredView(source, R.id.txtPayState, "field 'txtPayState'");
    target.txtPayState = finder.castView(view, R.id.txtPayState, "field 'txtPayState'");
    view = finder.findRequiredView(source, R.id.txtAddTime, "field 'txtAddTime'");
    target.txtAddTime = finder.castView(view, R.id.txtAddTime, "field 'txtAddTime'");
    view = finder.findRequiredView(source, R.id.txtGasCount, "field 'txtGasCount'");
    target.txtGasCount = finder.castView(view, R.id.txtGasCount, "field 'txtGasCount'");
    view = finder.findRequiredView(source, R.id.txtGasMoney, "field 'txtGasMoney'");
    target.txtGasMoney = finder.castView(view, R.id.txtGasMoney, "field 'txtGasMoney'");
    view = finder.findRequiredView(source, R.id.txtCancel, "field 'txtCancel'");
    target.txtCancel = finder.castView(view, R.id.txtCancel, "field 'txtCancel'");
    view = finder.findRequiredView(source, R.id.iv_detail, "field 'iv_detail'");
    target.iv_detail = finder.castView(view, R.id.iv_detail, "field 'iv_detail'");
    return unbinder;
  }

  /**
   * Being protected and separate, this lets a subclass return its own unbinder for the same
   * target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GasListFragment.GasListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which is how this guard detects a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the holder's fields are cleared; the views themselves are left as they are.
     */
    protected void unbind(T target) {
      target.txtGasName = null;
      target.txtAddState = null;
      target.txtPayState = null;
      target.txtAddTime = null;
      target.txtGasCount = null;
      target.txtGasMoney = null;
      target.txtCancel = null;
      target.iv_detail = null;
    }
  }
}
