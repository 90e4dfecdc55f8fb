/*
 * Connects AboutHelpFragment to its layout. bind looks up four required views by id, casts each
 * one to its field type and stores it on the fragment. It returns an InnerUnbinder that later sets
 * those four fields back to null. No listeners are attached, so unbinding only clears references,
 * and it may run once per bind.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

@SuppressWarnings("unchecked")
public class AboutHelpFragment$$ViewBinder<T extends AboutHelpFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // A missing id fails here with the quoted field description, so the layout must contain
        // all four ids.
        view = finder.findRequiredView(source, R.id.textViewVer, "field \'textViewVer\'");
        target.textViewVer = (TextView) finder.castView(view, R.id.textViewVer, "field \'textViewVer\'");
        view = finder.findRequiredView(source, R.id.imageViewAbout, "field \'imageViewAbout\'");
        target.imageViewAbout = (ImageView) finder.castView(view, R.id.imageViewAbout, "field \'imageViewAbout\'");
        view = finder.findRequiredView(source, R.id.textViewText, "field \'textViewText\'");
        target.textViewText = (TextView) finder.castView(view, R.id.textViewText, "field \'textViewText\'");
        view = finder.findRequiredView(source, R.id.textViewText2, "field \'textViewText2\'");
        target.textViewText2 = (TextView) finder.castView(view, R.id.textViewText2, "field \'textViewText2\'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AboutHelpFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so a repeat call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Clearing the reference after the fields releases the fragment and makes any
                // further unbind call fail.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.textViewVer = null;
            target.imageViewAbout = null;
            target.textViewText = null;
            target.textViewText2 = null;
        }
    }
}
