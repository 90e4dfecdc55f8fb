/*
 * Binds the passenger-position fragment's map view and position label from the layout, and routes
 * taps on the position area to the fragment's onClick. bind looks up each required view by id and
 * casts it to its field's type. It keeps the clickable view in the returned unbinder, so unbind
 * can later clear both fields and detach the listener.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.evrelia.intercity.driver.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class PassengerPositionFragment$$ViewBinder<T extends PassengerPositionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind when the id is absent, so the fragment fields are non-null
    // once bind returns.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.textViewPosition, "field 'textViewPosition'");
    target.textViewPosition = (TextView) finder.castView(view, R.id.textViewPosition, "field 'textViewPosition'");
    // The clicked view has no fragment field, so it is kept only in the unbinder, which needs it
    // later to remove the listener.
    view = finder.findRequiredView(source, R.id.viewPosition, "method 'onClick'");
    unbinder.viewPosition = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap cannot open navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PassengerPositionFragment> implements Unbinder {
    private T target;

    View viewPosition;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mapView = null;
      target.textViewPosition = null;

      viewPosition.setOnClickListener(null);
    }
  }
}
