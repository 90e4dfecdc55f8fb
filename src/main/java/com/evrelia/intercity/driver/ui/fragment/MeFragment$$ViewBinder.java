/*
 * Connects the profile screen's views to the fragment's fields and click handling. bind finds each
 * view in the source by resource id and assigns eight fields on the target. Six of the views get a
 * debouncing listener that forwards the click to the target's single onClick; the trip and logout
 * views have a listener but no field. The unbinder records those six clickable views so that
 * unbind can detach every listener and clear the fields it set, and it can be used only once.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view is both stored in a field and given a listener, so it is kept in the unbinder as
    // well as on the target.
    view = finder.findRequiredView(source, R.id.viewInfo, "field 'viewInfo' and method 'onClick'");
    target.viewInfo = finder.castView(view, R.id.viewInfo, "field 'viewInfo'");
    unbinder.viewInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast only; castView throws if the view does
    // not match the field's type.
    view = finder.findRequiredView(source, R.id.imageViewHead, "field 'imageViewHead'");
    target.imageViewHead = finder.castView(view, R.id.imageViewHead, "field 'imageViewHead'");
    view = finder.findRequiredView(source, R.id.textViewDriverName, "field 'textViewDriverName'");
    target.textViewDriverName = finder.castView(view, R.id.textViewDriverName, "field 'textViewDriverName'");
    view = finder.findRequiredView(source, R.id.ratingBarSmall, "field 'ratingBarSmall'");
    target.ratingBarSmall = finder.castView(view, R.id.ratingBarSmall, "field 'ratingBarSmall'");
    view = finder.findRequiredView(source, R.id.textViewAssess, "field 'textViewAssess'");
    target.textViewAssess = finder.castView(view, R.id.textViewAssess, "field 'textViewAssess'");
    view = finder.findRequiredView(source, R.id.viewCar, "field 'viewCar' and method 'onClick'");
    target.viewCar = finder.castView(view, R.id.viewCar, "field 'viewCar'");
    unbinder.viewCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewSet, "field 'viewSet' and method 'onClick'");
    target.viewSet = finder.castView(view, R.id.viewSet, "field 'viewSet'");
    unbinder.viewSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewWallet, "field 'viewWallet' and method 'onClick'");
    // The field is a plain View, so the looked-up view is assigned directly, without castView.
    target.viewWallet = view;
    unbinder.viewWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the unbinder keeps this view, because the target has no field for it.
    view = finder.findRequiredView(source, R.id.viewTrp, "method 'onClick'");
    unbinder.viewTrpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewLogout, "method 'onClick'");
    unbinder.viewLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each listener captures target, so the fragment stays reachable from its views until unbind
    // runs.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View viewInfoView;

    View viewCarView;

    View viewSetView;

    View viewWalletView;

    View viewTrpView;

    View viewLogoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are cleared, and views without a field are reached
     * only through the references kept in this class.
     */
    protected void unbind(T target) {
      viewInfoView.setOnClickListener(null);
      target.viewInfo = null;
      target.imageViewHead = null;
      target.textViewDriverName = null;
      target.ratingBarSmall = null;
      target.textViewAssess = null;
      viewCarView.setOnClickListener(null);
      target.viewCar = null;
      viewSetView.setOnClickListener(null);
      target.viewSet = null;
      viewWalletView.setOnClickListener(null);
      target.viewWallet = null;

      // These two views have only a listener to clear.
      viewTrpView.setOnClickListener(null);

      viewLogoutView.setOnClickListener(null);

    }
  }
}
