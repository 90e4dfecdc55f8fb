/*
 * Connects RentDialog to its layout. bind finds each required view by id, casts it to the field's
 * type and stores it on the dialog, then attaches click listeners that forward the two buttons to
 * onCancel and onConfirm. The returned InnerUnbinder keeps the dialog and both button views, so a
 * later unbind can clear every field and detach both listeners. bind has to run before unbind, and
 * unbind may run only once per bind.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.view.AutoBgButton;

@SuppressWarnings("unchecked")
public class RentDialog$$ViewBinder<T extends RentDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each button view can be recorded on it as soon as
        // that view is found.
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every id listed here must exist in the dialog's layout.
        view = finder.findRequiredView(source, R.id.radioButtonWrong, "field \'radioButtonWrong\'");
        target.radioButtonWrong = (RadioButton) finder.castView(view, R.id.radioButtonWrong, "field \'radioButtonWrong\'");
        view = finder.findRequiredView(source, R.id.radioButtonOther, "field \'radioButtonOther\'");
        target.radioButtonOther = (RadioButton) finder.castView(view, R.id.radioButtonOther, "field \'radioButtonOther\'");
        view = finder.findRequiredView(source, R.id.radioGroup, "field \'radioGroup\'");
        target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field \'radioGroup\'");
        view = finder.findRequiredView(source, R.id.textViewTitle, "field \'textViewTitle\'");
        target.textViewTitle = (TextView) finder.castView(view, R.id.textViewTitle, "field \'textViewTitle\'");
        view = finder.findRequiredView(source, R.id.textViewLine, "field \'textViewLine\'");
        target.textViewLine = (TextView) finder.castView(view, R.id.textViewLine, "field \'textViewLine\'");
        view = finder.findRequiredView(source, R.id.textViewTime, "field \'textViewTime\'");
        target.textViewTime = (TextView) finder.castView(view, R.id.textViewTime, "field \'textViewTime\'");
        view = finder.findRequiredView(source, R.id.viewOrder, "field \'viewOrder\'");
        target.viewOrder = (LinearLayout) finder.castView(view, R.id.viewOrder, "field \'viewOrder\'");
        view = finder.findRequiredView(source, R.id.buttonCancel, "field \'buttonCancel\' and method \'onCancel\'");
        target.buttonCancel = (AutoBgButton) finder.castView(view, R.id.buttonCancel, "field \'buttonCancel\'");
        // Kept so that unbind can still remove this listener after target.buttonCancel has been
        // set to null.
        unbinder.buttonCancelView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
        // onCancel twice and flip the page straight back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.buttonConfirm, "field \'buttonConfirm\' and method \'onConfirm\'");
        target.buttonConfirm = (AutoBgButton) finder.castView(view, R.id.buttonConfirm, "field \'buttonConfirm\'");
        unbinder.buttonConfirmView = view;
        // The confirm button uses the same debouncing, so a quick double tap does not publish
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm(p0);
            }
        });
        return unbinder;
    }

    /**
     * Overridable so that a subclass can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the bound dialog until unbind. The two package-private view fields are filled by bind.
     */
    protected static class InnerUnbinder<T extends RentDialog> implements Unbinder {
        View buttonCancelView;
        View buttonConfirmView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a second call throws instead of
            // touching the dialog again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Dropping the reference after the fields are cleared releases the dialog and
                // marks these bindings as cleared.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.radioButtonWrong = null;
            target.radioButtonOther = null;
            target.radioGroup = null;
            target.textViewTitle = null;
            target.textViewLine = null;
            target.textViewTime = null;
            target.viewOrder = null;
            // Listeners are detached through the saved views because the matching target fields
            // are nulled right afterwards.
            this.buttonCancelView.setOnClickListener(null);
            target.buttonCancel = null;
            this.buttonConfirmView.setOnClickListener(null);
            target.buttonConfirm = null;
        }
    }
}
