/*
 * Connects a SearchNaviFragment to its inflated views. bind looks up the map, text field and list
 * by resource id and stores them in the target's fields. It also wires the image view to the
 * target's onClick through a debouncing listener. The returned InnerUnbinder keeps that image view
 * so that unbind can detach its listener and null the target's view fields; unbind may run only
 * once per bind.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.evrelia.intercity.driver.R;

public class SearchNaviFragment$$ViewBinder<T extends SearchNaviFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the given description if the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.imageView, "method 'onClick'");
    // Kept because the fragment has no field for this view, and unbind needs it to clear the click
    // listener.
    unbinder.viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchNaviFragment> implements Unbinder {
    private T target;

    View viewImage;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mapView = null;
      target.editText = null;
      target.listView = null;

      viewImage.setOnClickListener(null);
    }
  }
}
