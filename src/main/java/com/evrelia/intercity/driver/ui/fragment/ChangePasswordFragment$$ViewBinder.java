/*
 * Connects ChangePasswordFragment to its layout: bind looks up four views by id, the current, new
 * and confirm password inputs and the submit button, and casts each into the matching fragment
 * field. It returns an unbinder that nulls all four. findRequiredView stops binding at the first
 * id missing from the source, so the fields after it stay unset.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextPasswd, "field 'editTextPasswd'");
    target.editTextPasswd = finder.castView(view, R.id.editTextPasswd, "field 'editTextPasswd'");
    view = finder.findRequiredView(source, R.id.editTextNewPasswd, "field 'editTextNewPasswd'");
    target.editTextNewPasswd = finder.castView(view, R.id.editTextNewPasswd, "field 'editTextNewPasswd'");
    view = finder.findRequiredView(source, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    target.editTextConfirmPasswd = finder.castView(view, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    view = finder.findRequiredView(source, R.id.buttonPaw, "field 'buttonPaw'");
    target.buttonPaw = finder.castView(view, R.id.buttonPaw, "field 'buttonPaw'");
    return unbinder;
  }

  /**
   * Subclasses may override this to return an InnerUnbinder subclass whose unbind(T) clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call lands here because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextPasswd = null;
      target.editTextNewPasswd = null;
      target.editTextConfirmPasswd = null;
      target.buttonPaw = null;
    }
  }
}
