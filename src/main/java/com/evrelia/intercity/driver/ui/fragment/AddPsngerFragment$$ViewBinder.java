/*
 * Puts the four views of AddPsngerFragment into its fields and returns an unbinder that sets them
 * back to null. bind looks up each id with findRequiredView, then casts the found view to the
 * field's type with castView. The InnerUnbinder keeps the fragment until unbind, which clears the
 * same four fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class AddPsngerFragment$$ViewBinder<T extends AddPsngerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup and is returned only after all four fields are set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.editTextAddress, "field 'editTextAddress'");
    target.editTextAddress = finder.castView(view, R.id.editTextAddress, "field 'editTextAddress'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    return unbinder;
  }

  /**
   * This is an overridable hook that supplies the unbinder which bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AddPsngerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference is what lets the null check above detect a repeated call.
      target = null;
    }

    protected void unbind(T target) {
      target.radioGroup = null;
      target.editTextPhone = null;
      target.editTextAddress = null;
      target.listView = null;
    }
  }
}
