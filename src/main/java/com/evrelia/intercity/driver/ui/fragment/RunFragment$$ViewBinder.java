/*
 * Connects RunFragment's view fields and click handling to its inflated layout. bind looks up each
 * view by id through the Finder, casts it into the matching field on the target, and gives each of
 * the seven clickable ids a debouncing listener that forwards to the target's single onClick. Each
 * clickable view is also stored in the returned InnerUnbinder. Calling unbind on it later removes
 * those listeners and nulls the target's fields, and it may be called only once. viewUp, viewDown
 * and imageViewPhone get a listener but no field, so the unbinder is the only place they are held.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * The bound on T lets the binder write RunFragment's package-private view fields directly on any
 * fragment of that type.
 */
public class RunFragment$$ViewBinder<T extends com.evrelia.intercity.driver.ui.fragment.RunFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be recorded in
        // it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // A required lookup makes a missing id fail the whole bind instead of leaving a null
        // field; the description string names the field and method that needed the view.
        view = finder.findRequiredView(source, R.id.textViewAdd, "field 'textViewAdd' and method 'onClick'");
        target.textViewAdd = (TextView) finder.castView(view, R.id.textViewAdd, "field 'textViewAdd'");
        // The view is kept here as well as in the target field because unbind nulls the field and
        // still needs a handle to detach the listener.
        unbinder.viewAdd = view;
        // The debouncing listener filters rapid repeat clicks before calling doClick, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view routes to the same target.onClick, which tells them apart
                // by view id.
                target.onClick(view);
            }
        });
        // Views without a click handler are only looked up and cast into their field, and nothing
        // is recorded for them in the unbinder.
        view = finder.findRequiredView(source, R.id.textViewCallTime, "field 'textViewCallTime'");
        target.textViewCallTime = (TextView) finder.castView(view, R.id.textViewCallTime, "field 'textViewCallTime'");
        view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
        target.textViewName = (TextView) finder.castView(view, R.id.textViewName, "field 'textViewName'");
        view = finder.findRequiredView(source, R.id.textViewFromAddress, "field 'textViewFromAddress'");
        target.textViewFromAddress = (TextView) finder.castView(view, R.id.textViewFromAddress, "field 'textViewFromAddress'");
        view = finder.findRequiredView(source, R.id.textViewToAddress, "field 'textViewToAddress'");
        target.textViewToAddress = (TextView) finder.castView(view, R.id.textViewToAddress, "field 'textViewToAddress'");
        view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
        target.textViewDate = (TextView) finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
        view = finder.findRequiredView(source, R.id.textViewCount, "field 'textViewCount'");
        target.textViewCount = (TextView) finder.castView(view, R.id.textViewCount, "field 'textViewCount'");
        // button1 is both a field and a click target, so it is stored on the target and in the
        // unbinder.
        view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
        target.button1 = (Button) finder.castView(view, R.id.button1, "field 'button1'");
        unbinder.viewButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
        target.button2 = (Button) finder.castView(view, R.id.button2, "field 'button2'");
        unbinder.viewButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.viewOrder, "field 'viewOrder'");
        target.viewOrder = (LinearLayout) finder.castView(view, R.id.viewOrder, "field 'viewOrder'");
        view = finder.findRequiredView(source, R.id.textViewLine, "field 'textViewLine'");
        target.textViewLine = (TextView) finder.castView(view, R.id.textViewLine, "field 'textViewLine'");
        view = finder.findRequiredView(source, R.id.textViewTotal, "field 'textViewTotal'");
        target.textViewTotal = (TextView) finder.castView(view, R.id.textViewTotal, "field 'textViewTotal'");
        view = finder.findRequiredView(source, R.id.textViewFinish, "field 'textViewFinish' and method 'onClick'");
        target.textViewFinish = (TextView) finder.castView(view, R.id.textViewFinish, "field 'textViewFinish'");
        unbinder.viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.viewOrderList, "field 'viewOrderList'");
        target.viewOrderList = (LinearLayout) finder.castView(view, R.id.viewOrderList, "field 'viewOrderList'");
        view = finder.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
        target.viewMessage = (LinearLayout) finder.castView(view, R.id.viewMessage, "field 'viewMessage'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.listViewOrder, "field 'listViewOrder'");
        target.listViewOrder = (ListView) finder.castView(view, R.id.listViewOrder, "field 'listViewOrder'");
        // viewUp has a click handler but no field on the target, so the unbinder's reference is
        // the only one kept.
        view = finder.findRequiredView(source, R.id.viewUp, "method 'onClick'");
        unbinder.viewUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.viewDown, "method 'onClick'");
        unbinder.viewDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.imageViewPhone, "method 'onClick'");
        unbinder.viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The returned unbinder holds the target until unbind is called.
        return unbinder;
    }

    /**
     * Overridable hook, so a subclass binder can supply its own unbinder subclass that stores
     * extra views.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the fragment plus each view that received a listener, so the listeners can be detached
     * when the views are released.
     */
    protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.fragment.RunFragment> implements Unbinder {
        protected InnerUnbinder(T target){
            this.target = target;
        }
        /**
         * A null target marks that the bindings were already cleared.
         */
        private T target;

        View viewPhone;
        View viewUp;
        View viewDown;
        View viewButton1;
        View viewButton2;
        View viewAdd;
        View viewFinish;

        @Override
        public final void unbind() {
            // A second unbind call fails here instead of touching views that were already
            // released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Nulling the target only after clearing makes any later unbind call hit the guard
            // above.
            target = null;
        }

        /**
         * Follows the same order as bind. It detaches every listener that bind set and nulls every
         * field it filled; the three views with no field only lose their listener.
         */
        protected void unbind(T target){
            viewAdd.setOnClickListener(null);
            target.textViewAdd = null;
            target.textViewCallTime = null;
            target.textViewName = null;
            target.textViewFromAddress = null;
            target.textViewToAddress = null;
            target.textViewDate = null;
            target.textViewCount = null;
            viewButton1.setOnClickListener(null);
            target.button1 = null;
            viewButton2.setOnClickListener(null);
            target.button2 = null;
            target.viewOrder = null;
            target.textViewLine = null;
            target.textViewTotal = null;
            viewFinish.setOnClickListener(null);
            target.textViewFinish = null;
            target.viewOrderList = null;
            target.viewMessage = null;
            target.listView = null;
            target.listViewOrder = null;
            viewUp.setOnClickListener(null);
            viewDown.setOnClickListener(null);
            viewPhone.setOnClickListener(null);
        }
    }
}
