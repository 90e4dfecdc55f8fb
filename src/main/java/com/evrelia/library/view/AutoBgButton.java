/*
 * Darkens the button's background while it is pressed by putting a multiply colour filter on the
 * background drawable. It removes the filter when the press ends.
 */
package com.evrelia.library.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that darkens its own background while pressed, so any plain background gives feedback.
 */
public class AutoBgButton extends Button {

    private static final int PRESSED_FILTER = 0xFFBBBBBB;

    public AutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            if (isPressed()) {
                // MULTIPLY with an opaque grey scales each colour channel by 0xBB/0xFF, so a white
                // pixel becomes 0xBBBBBB.
                background.setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
            } else {
                background.clearColorFilter();
            }
        }
    }
}
