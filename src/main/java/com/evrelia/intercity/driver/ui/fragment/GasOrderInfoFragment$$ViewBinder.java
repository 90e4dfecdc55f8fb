/*
 * Binds GasOrderInfoFragment's view fields to an inflated layout and returns an object that undoes
 * the binding. bind looks up each required view by id, casts it to the field's type and stores it
 * on the target, and gives the pay button a debounced listener that calls the fragment's onClick.
 * The returned InnerUnbinder holds the target and the pay button view. Calling unbind once nulls
 * every bound field and detaches the listener, and a second call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class GasOrderInfoFragment$$ViewBinder<T extends GasOrderInfoFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the pay button view can be recorded on it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every one of these views must exist in the layout; castView reports a type mismatch with the
    // same text.
    view = finder.findRequiredView(source, R.id.txtGasName, "field 'txtGasName'");
    target.txtGasName = finder.castView(view, R.id.txtGasName, "field 'txtGasName'");
    view = finder.findRequiredView(source, R.id.txtAddTime, "field 'txtAddTime'");
    target.txtAddTime = finder.castView(view, R.id.txtAddTime, "field 'txtAddTime'");
    view = finder.findRequiredView(source, R.id.txtGasStatus, "field 'txtGasStatus'");
    target.txtGasStatus = finder.castView(view, R.id.txtGasStatus, "field 'txtGasStatus'");
    view = finder.findRequiredView(source, R.id.view_info, "field 'viewInfo'");
    target.viewInfo = finder.castView(view, R.id.view_info, "field 'viewInfo'");
    view = finder.findRequiredView(source, R.id.txtGasNumber, "field 'txtGasNumber'");
    target.txtGasNumber = finder.castView(view, R.id.txtGasNumber, "field 'txtGasNumber'");
    view = finder.findRequiredView(source, R.id.txtGasMoney, "field 'txtGasMoney'");
    target.txtGasMoney = finder.castView(view, R.id.txtGasMoney, "field 'txtGasMoney'");
    view = finder.findRequiredView(source, R.id.txtNeedPayMoney, "field 'txtNeedPayMoney'");
    target.txtNeedPayMoney = finder.castView(view, R.id.txtNeedPayMoney, "field 'txtNeedPayMoney'");
    view = finder.findRequiredView(source, R.id.viewNeedPay, "field 'viewNeedPay'");
    target.viewNeedPay = finder.castView(view, R.id.viewNeedPay, "field 'viewNeedPay'");
    view = finder.findRequiredView(source, R.id.view_gas, "field 'viewGas'");
    target.viewGas = finder.castView(view, R.id.view_gas, "field 'viewGas'");
    view = finder.findRequiredView(source, R.id.txtPayMoney, "field 'txtPayMoney'");
    target.txtPayMoney = finder.castView(view, R.id.txtPayMoney, "field 'txtPayMoney'");
    view = finder.findRequiredView(source, R.id.txtPayTime, "field 'txtPayTime'");
    target.txtPayTime = finder.castView(view, R.id.txtPayTime, "field 'txtPayTime'");
    view = finder.findRequiredView(source, R.id.txtPayMode, "field 'txtPayMode'");
    target.txtPayMode = finder.castView(view, R.id.txtPayMode, "field 'txtPayMode'");
    view = finder.findRequiredView(source, R.id.view_pay, "field 'viewPay'");
    target.viewPay = finder.castView(view, R.id.view_pay, "field 'viewPay'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // Kept on the unbinder so unbind detaches the listener from the exact view bound here,
    // whatever the fragment's btnPay field later holds.
    unbinder.btnPayView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GasOrderInfoFragment> implements Unbinder {
    private T target;

    View btnPayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the guard cannot be skipped: the target reference doubles as the already-unbound
     * flag.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same fields bind assigned, removing the click listener before btnPay is dropped.
     */
    protected void unbind(T target) {
      target.txtGasName = null;
      target.txtAddTime = null;
      target.txtGasStatus = null;
      target.viewInfo = null;
      target.txtGasNumber = null;
      target.txtGasMoney = null;
      target.txtNeedPayMoney = null;
      target.viewNeedPay = null;
      target.viewGas = null;
      target.txtPayMoney = null;
      target.txtPayTime = null;
      target.txtPayMode = null;
      target.viewPay = null;
      btnPayView.setOnClickListener(null);
      target.btnPay = null;
    }
  }
}
