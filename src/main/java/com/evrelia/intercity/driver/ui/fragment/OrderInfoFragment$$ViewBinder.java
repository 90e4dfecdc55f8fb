/*
 * Connects each view field of an OrderInfoFragment to the view with the matching resource id, and
 * returns an Unbinder that clears those fields again. bind works through the fields one by one: it
 * finds the view by id in the source, casts it to the field's widget type, and stores it on the
 * target. The returned InnerUnbinder keeps the target until unbind is called. It then nulls the
 * same seventeen fields and drops its reference, so unbinding works only once.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * The type bound lets the binder write the fragment's package-private view fields directly, which
 * depends on both classes sharing this package.
 */
public class OrderInfoFragment$$ViewBinder<T extends com.evrelia.intercity.driver.ui.fragment.OrderInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that it wraps the same target whose fields are
    // filled below; subclasses can swap it through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: findRequiredView fails if the id is absent from the source, then
    // castView fails if the view is not the field's type. A field is therefore either set or
    // binding stops; it is never silently left null.
    view = finder.findRequiredView(source, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    target.textViewStartAddress = (TextView) finder.castView(view, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    view = finder.findRequiredView(source, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    target.textViewEndAddress = (TextView) finder.castView(view, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    view = finder.findRequiredView(source, R.id.editTextEvaluate, "field 'editTextEvaluate'");
    target.editTextEvaluate = (EditText) finder.castView(view, R.id.editTextEvaluate, "field 'editTextEvaluate'");
    view = finder.findRequiredView(source, R.id.imageViewTel, "field 'imageViewTel'");
    target.imageViewTel = (ImageView) finder.castView(view, R.id.imageViewTel, "field 'imageViewTel'");
    view = finder.findRequiredView(source, R.id.textViewPay, "field 'textViewPay'");
    target.textViewPay = (TextView) finder.castView(view, R.id.textViewPay, "field 'textViewPay'");
    view = finder.findRequiredView(source, R.id.buttonEvaluate, "field 'buttonEvaluate'");
    target.buttonEvaluate = (Button) finder.castView(view, R.id.buttonEvaluate, "field 'buttonEvaluate'");
    view = finder.findRequiredView(source, R.id.textViewEvaluateNumber, "field 'textViewEvaluateNumber'");
    target.textViewEvaluateNumber = (TextView) finder.castView(view, R.id.textViewEvaluateNumber, "field 'textViewEvaluateNumber'");
    // The resource id is ratingbar_default while the field is ratingBar_default; the two spellings
    // must each keep matching the layout and the fragment respectively.
    view = finder.findRequiredView(source, R.id.ratingbar_default, "field 'ratingBar_default'");
    target.ratingBar_default = (RatingBar) finder.castView(view, R.id.ratingbar_default, "field 'ratingBar_default'");
    view = finder.findRequiredView(source, R.id.relativeLayoutEvaluate, "field 'relativeLayoutEvaluate'");
    target.relativeLayoutEvaluate = (RelativeLayout) finder.castView(view, R.id.relativeLayoutEvaluate, "field 'relativeLayoutEvaluate'");
    view = finder.findRequiredView(source, R.id.relativeLayoutButton, "field 'relativeLayoutButton'");
    target.relativeLayoutButton = (RelativeLayout) finder.castView(view, R.id.relativeLayoutButton, "field 'relativeLayoutButton'");
    view = finder.findRequiredView(source, R.id.linearLayoutSuc, "field 'linearLayoutSuc'");
    target.linearLayoutSuc = (LinearLayout) finder.castView(view, R.id.linearLayoutSuc, "field 'linearLayoutSuc'");
    view = finder.findRequiredView(source, R.id.relativeLayoutPay, "field 'relativeLayoutPay'");
    target.relativeLayoutPay = (RelativeLayout) finder.castView(view, R.id.relativeLayoutPay, "field 'relativeLayoutPay'");
    view = finder.findRequiredView(source, R.id.linearLayoutTrp, "field 'linearLayoutTrp'");
    target.linearLayoutTrp = (LinearLayout) finder.castView(view, R.id.linearLayoutTrp, "field 'linearLayoutTrp'");
    view = finder.findRequiredView(source, R.id.textViewEvaluate, "field 'textViewEvaluate'");
    target.textViewEvaluate = (TextView) finder.castView(view, R.id.textViewEvaluate, "field 'textViewEvaluate'");
    view = finder.findRequiredView(source, R.id.textViewPayType, "field 'textViewPayType'");
    target.textViewPayType = (TextView) finder.castView(view, R.id.textViewPayType, "field 'textViewPayType'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.textView, "field 'textView'");
    // The view with id viewTrpState must be a RelativeLayout in the layout, or this cast fails
    // even though the name does not say so.
    view = finder.findRequiredView(source, R.id.viewTrpState, "field 'viewTrpState'");
    target.viewTrpState = (RelativeLayout) finder.castView(view, R.id.viewTrpState, "field 'viewTrpState'");
    return unbinder;
  }

  /**
   * Override point for subclasses that need an unbinder clearing extra fields; the default just
   * wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.fragment.OrderInfoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the fragment and arms the guard above.
      target = null;
    }

    /**
     * Must null exactly the fields that bind sets; a field added to bind but not here would keep
     * its view alive after unbinding.
     */
    protected void unbind(T target) {
      target.textViewStartAddress = null;
      target.textViewEndAddress = null;
      target.editTextEvaluate = null;
      target.imageViewTel = null;
      target.textViewPay = null;
      target.buttonEvaluate = null;
      target.textViewEvaluateNumber = null;
      target.ratingBar_default = null;
      target.relativeLayoutEvaluate = null;
      target.relativeLayoutButton = null;
      target.linearLayoutSuc = null;
      target.relativeLayoutPay = null;
      target.linearLayoutTrp = null;
      target.textViewEvaluate = null;
      target.textViewPayType = null;
      target.textView = null;
      target.viewTrpState = null;
    }
  }
}
