/*
 * Wires GasStationFragment's annotated view fields to views found by id under a source, and
 * returns an Unbinder that clears them. bind fills the five fields in order, each through a
 * required lookup followed by a cast. The returned InnerUnbinder keeps the target until unbind
 * nulls those same fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.evrelia.intercity.driver.R;

public class GasStationFragment$$ViewBinder<T extends com.evrelia.intercity.driver.ui.fragment.GasStationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so it always refers to this target; a subclass can supply its own
    // through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the field, when the id is absent, so a layout missing any of
    // these views stops binding.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = (CheckBox) finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (TextView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.buttonLocation, "field 'buttonLocation'");
    target.buttonLocation = (Button) finder.castView(view, R.id.buttonLocation, "field 'buttonLocation'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.fragment.GasStationFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call finds null and throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mapView = null;
      target.checkBox = null;
      target.listView = null;
      target.emptyView = null;
      target.buttonLocation = null;
    }
  }
}
