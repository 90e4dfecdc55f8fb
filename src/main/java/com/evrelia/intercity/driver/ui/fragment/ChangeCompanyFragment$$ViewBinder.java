/*
 * Connects ChangeCompanyFragment to its layout: bind looks up the company input by id in the given
 * source, casts it into the fragment's field and returns an unbinder that later clears that field.
 * The unbinder works once, and a second unbind call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class ChangeCompanyFragment$$ViewBinder<T extends ChangeCompanyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextCompany, "field 'editTextCompany'");
    target.editTextCompany = finder.castView(view, R.id.editTextCompany, "field 'editTextCompany'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder; bind calls it before any view
   * is looked up.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangeCompanyFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target after the fields are cleared makes a repeated call fail at the check above
      // instead of touching the fragment again.
      target = null;
    }

    protected void unbind(T target) {
      target.editTextCompany = null;
    }
  }
}
