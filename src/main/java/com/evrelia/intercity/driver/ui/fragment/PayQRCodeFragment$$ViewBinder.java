/*
 * Binds the QR code image view from the layout into the payment fragment's field, and returns an
 * unbinder that clears it. No listeners are attached, so unbinding only nulls that field. The
 * unbinder works once; a second unbind throws IllegalStateException.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class PayQRCodeFragment$$ViewBinder<T extends PayQRCodeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageViewQRCode, "field 'imageViewQRCode'");
    // castView's result type is inferred from the field, so no explicit cast is written.
    target.imageViewQRCode = finder.castView(view, R.id.imageViewQRCode, "field 'imageViewQRCode'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PayQRCodeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageViewQRCode = null;
    }
  }
}
