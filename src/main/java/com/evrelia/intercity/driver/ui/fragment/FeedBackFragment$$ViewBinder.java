/*
 * Connects FeedBackFragment to its layout: bind finds the feedback input and the character counter
 * by id in the source and casts them into the fragment's two fields, and the returned unbinder
 * nulls both. unbind is final and works once; the protected unbind(T) is the hook for clearing
 * fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextFeedBack, "field 'editTextFeedBack'");
    target.editTextFeedBack = finder.castView(view, R.id.editTextFeedBack, "field 'editTextFeedBack'");
    view = finder.findRequiredView(source, R.id.textViewNumber, "field 'textViewNumber'");
    target.textViewNumber = finder.castView(view, R.id.textViewNumber, "field 'textViewNumber'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FeedBackFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped; once target is null, a repeated call throws
      // above.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextFeedBack = null;
      target.textViewNumber = null;
    }
  }
}
