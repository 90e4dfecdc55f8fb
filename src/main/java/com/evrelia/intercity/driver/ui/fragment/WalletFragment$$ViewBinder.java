/*
 * Binds a WalletFragment to its views. The card number text view goes into the target's field.
 * Four views (balance, deposit button, rule text and bank entry) each get a debouncing click
 * listener that passes the clicked view to target.onClick. The InnerUnbinder keeps those four
 * views because the fragment has no fields for them. unbind removes every listener and clears the
 * text view field, and it can run once per bind.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class WalletFragment$$ViewBinder<T extends WalletFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If any id is missing from the layout, findRequiredView throws with the field or method named
    // in its message.
    view = finder.findRequiredView(source, R.id.textViewCardNo, "field 'textViewCardNo'");
    target.textViewCardNo = finder.castView(view, R.id.textViewCardNo, "field 'textViewCardNo'");
    view = finder.findRequiredView(source, R.id.viewBalance, "method 'onClick'");
    unbinder.viewBalance = view;
    // Clicks go through ButterKnife's debouncing listener, which suppresses rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonDeposit, "method 'onClick'");
    unbinder.viewDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewRule, "method 'onClick'");
    unbinder.viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewBank, "method 'onClick'");
    unbinder.viewBank = view;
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

  protected static class InnerUnbinder<T extends WalletFragment> implements Unbinder {
    private T target;

    View viewBalance;

    View viewDeposit;

    View viewRule;

    View viewBank;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewCardNo = null;

      viewBalance.setOnClickListener(null);
      viewDeposit.setOnClickListener(null);
      viewRule.setOnClickListener(null);
      viewBank.setOnClickListener(null);
    }
  }
}
