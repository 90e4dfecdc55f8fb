/*
 * Shows a panel over an Activity's content by adding an inflated full-screen overlay to the
 * window's content view and sliding a container inside it in from the top or bottom edge. The
 * constructor inflates the overlay and loads the slide animations for the chosen gravity, so
 * callers then fill the container with setContentView and call show. dismiss plays the out
 * animation and removes the overlay only after it ends, then notifies the OnDismissListener.
 * isShowing stops show from adding the overlay twice, and isDismissing, set after removal and
 * cleared by show, makes later dismiss calls do nothing until the next show.
 */
package com.evrelia.library.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.evrelia.library.R;

public class PopSheet {
    /**
     * Holds the caller's content and is the view both animations run on; its layout params pin it
     * to the top or bottom of the overlay.
     */
    protected ViewGroup contentContainer;
    protected Activity activity;

    /**
     * The Activity's android.R.id.content frame, which the overlay is added to and removed from.
     */
    private ViewGroup decorView;
    private ViewGroup rootView;
    private boolean isDismissing;
    private OnDismissListener onDismissListener;

    /**
     * Gravity.TOP selects the top slide animations and any other value, including the default
     * BOTTOM, selects the bottom ones; the raw value is also used as the container's layout
     * gravity.
     */
    private int gravity;

    private Animation outAnim;
    private Animation inAnim;

    public PopSheet(Activity activity) {
       this(activity,Gravity.BOTTOM);
    }
    public PopSheet(Activity activity, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
        // Both steps read activity and gravity, so those fields must be assigned first.
        initViews();
        initAnimation();
    }
    public void setContentView(int res) {
        // Inflates with the container as root and attaches the result, so calling this more than
        // once stacks layouts instead of replacing them.
        LayoutInflater.from(activity).inflate(res, contentContainer);
    }


    /**
     * Loads each animation once; every show and dismiss reuses the same instances.
     */
    protected void initAnimation() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    public Animation getInAnimation() {
        int res;
        if(gravity ==Gravity.TOP){
            res=R.anim.tiza_popwindow_top_slide_in;
        }else {
            res=R.anim.tiza_popwindow_bottom_slide_in;
        }
        return AnimationUtils.loadAnimation(activity,res);
    }

    public Animation getOutAnimation() {
        int res;
        if(gravity == Gravity.TOP){
            res=R.anim.tiza_popwindow_top_slide_out;
        }else {
            res=R.anim.tiza_popwindow_bottom_slide_out;
        }
        return AnimationUtils.loadAnimation(activity,res);
    }
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // The content frame is passed only to resolve layout params, without attaching; show
        // attaches the overlay later.
        rootView = (ViewGroup) inflater.inflate(R.layout.tiza_popwindow, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // WRAP_CONTENT height combined with the gravity keeps the container against one edge of
        // the full-screen overlay instead of filling it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        contentContainer.setLayoutParams(params);
    }


    public void setCancelable(boolean isCancelable) {
        // The pop_window view is the backdrop behind the container; a listener on it makes a tap
        // there dismiss the sheet.
        View back = rootView.findViewById(R.id.pop_window);
        if (isCancelable) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            back.setOnClickListener(null);
        }
    }

    public void show() {
        // Skipped while attached, because adding a view that already has a parent throws.
        if (!isShowing()) {
            decorView.addView(rootView);
            // Cleared here so a dismiss after this show runs again.
            isDismissing = false;
            contentContainer.startAnimation(inAnim);
        }
    }

    public boolean isShowing() {
        View popView = decorView.findViewById(R.id.pop_window);
        return popView != null;
    }

    public void dismiss() {
        if (!isDismissing) {
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted to the content view's message queue, so the removal and the listener
                    // call run after the animation callback has returned.
                    decorView.post(new Runnable() {
                        public void run() {
                            decorView.removeView(rootView);
                            isDismissing = true;
                            if (onDismissListener != null) {
                                onDismissListener.onDismiss(PopSheet.this);
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentContainer.startAnimation(outAnim);
        }
    }

    /**
     * Searches only inside the container; the cast is unchecked, so choosing the wrong T fails
     * where the result is used.
     */
    public <T extends View> T findViewById(int id) {
        return (T) contentContainer.findViewById(id);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public interface OnDismissListener {
        /**
         * Receives the PopSheet itself, typed as Object.
         */
        public void onDismiss(Object popSheet);
    }

}
