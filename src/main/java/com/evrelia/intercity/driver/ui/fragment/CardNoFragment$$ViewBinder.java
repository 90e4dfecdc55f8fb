/*
 * Puts the card number edit box of CardNoFragment into its field with a required lookup and a
 * cast, and returns an unbinder that sets the field back to null.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class CardNoFragment$$ViewBinder<T extends CardNoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first and is returned once the field is set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextCardNo, "field 'editTextCardNo'");
    target.editTextCardNo = finder.castView(view, R.id.editTextCardNo, "field 'editTextCardNo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CardNoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextCardNo = null;
    }
  }
}
