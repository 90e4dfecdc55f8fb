/*
 * Connects NewRentOrderDialog's title, order list, reason radio group and its two action buttons
 * to views in the dialog layout, and releases them on unbind. bind looks up each required view by
 * id, casts it into the matching field, and attaches debouncing click listeners that forward the
 * clicked view to onCancel and onConfirm. Both buttons are stored twice: in the target so their
 * text can change, and in the unbinder so their listeners can be removed.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.view.AutoBgButton;

public class NewRentOrderDialog$$ViewBinder<T extends com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.radioButtonWrong, "field 'radioButtonWrong'");
    target.radioButtonWrong = finder.castView(view, R.id.radioButtonWrong, "field 'radioButtonWrong'");
    view = finder.findRequiredView(source, R.id.radioButtonOther, "field 'radioButtonOther'");
    target.radioButtonOther = finder.castView(view, R.id.radioButtonOther, "field 'radioButtonOther'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textViewTitle, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.viewOrder, "field 'viewOrder'");
    target.viewOrder = finder.castView(view, R.id.viewOrder, "field 'viewOrder'");
    // The description names both the field and the method, so a missing buttonCancel reports
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onCancel'");
    target.buttonCancel = finder.castView(view, R.id.buttonCancel, "field 'buttonCancel'");
    unbinder.buttonCancel = view;
    // Repeated taps that arrive together are filtered, so one tap on cancel flips the page once
    // instead of flipping it and immediately flipping it back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onConfirm'");
    target.buttonConfirm = finder.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'");
    unbinder.buttonConfirm = view;
    // The same filtering on confirm helps keep a double tap from publishing the orders twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog> implements Unbinder {
    private T target;

    View buttonCancel;

    View buttonConfirm;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind; target is nulled after the first, so the fields are
      // cleared once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.radioButtonWrong = null;
      target.radioButtonOther = null;
      target.radioGroup = null;
      target.textViewTitle = null;
      target.viewOrder = null;
      // Listeners are detached from the retained button views before the fields are nulled, so
      // these views stop calling into the dialog.
      buttonCancel.setOnClickListener(null);
      target.buttonCancel = null;
      buttonConfirm.setOnClickListener(null);
      target.buttonConfirm = null;
    }
  }
}
