package com.evrelia.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrelia.library.interFace.IPickView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: draws the titles of its list with the selected one in the middle, larger and
 * darker, and two neighbours on each side. Dragging by more than half a row moves the selection.
 * The list is kept by reference and read at every draw, so later changes to it show up.
 */
public class PickerView extends View {

    /**
     * Rows in view: the selected one and two on each side.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * Starts empty, so size checks and onDraw work before setData.
     */
    private List<IPickView> mDataList = new ArrayList<>();
    private int mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Vertical offset of the rows while dragging.
     */
    private float mMoveLen;
    private float mLastY;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public void setData(List<IPickView> data) {
        mDataList = data;
        // A new list always starts at its first entry.
        mSelected = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Ignored when the position is outside the list.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mSelected = position;
            invalidate();
        }
    }

    /**
     * Selects the first entry with this title; ignored when there is none.
     */
    public void setSelected(String title) {
        for (int i = 0; i < mDataList.size(); i++) {
            // Titles are compared with equals, so the match must be exact.
            if (mDataList.get(i).getTitle().equals(title)) {
                setSelected(i);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        // The list may have shrunk since the selection was made.
        if (mSelected >= size) {
            mSelected = size - 1;
        }
        // The view height is shared equally among the visible rows: a height of 500 px gives rows
        // of 100 px.
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        float centerY = getHeight() / 2f;
        // Runs from -3 to 3, one row beyond each side, so a row sliding in during a drag is drawn
        // before it reaches the visible area.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= size) {
                continue;
            }
            // Example: height 500, i = 1, no drag puts y at 250 + 100 = 350.
            float y = centerY + i * rowHeight + mMoveLen;
            // 1 in the middle, falling to 0 at the edges.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / centerY);
            // Text size runs from 35% of the row height at the edges to 55% in the middle: 55 px
            // for a 100 px row.
            mPaint.setTextSize(rowHeight * (0.35f + 0.2f * scale));
            // Alpha runs from 60 at the edges to 255 in the middle.
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y rather than sitting them on it.
            canvas.drawText(mDataList.get(index).getTitle(), getWidth() / 2f,
                    y - (metrics.ascent + metrics.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is taken; the offset was already reset to 0 by the last up
                // or cancel.
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rowHeight = getHeight() / (float) VISIBLE_ROWS;
                // Drag distances add up across moves until they reach half a row.
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down shows the earlier titles, dragging up the later ones.
                while (mMoveLen > rowHeight / 2 && mSelected > 0) {
                    mSelected--;
                    // Shifting the offset by one row as the selection moves keeps the drawn rows
                    // where they were.
                    mMoveLen -= rowHeight;
                }
                while (mMoveLen < -rowHeight / 2 && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mMoveLen += rowHeight;
                }
                // At the first or last entry the loops stop, so this clamp keeps the offset within
                // half a row: ±50 px for 100 px rows.
                mMoveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, mMoveLen));
                invalidate();
                break;
            default:
                // Up or cancel: the selected row settles in the middle.
                mMoveLen = 0;
                invalidate();
                break;
        }
        // Every event is consumed, ACTION_DOWN included, so the moves that follow are delivered
        // here.
        return true;
    }
}
