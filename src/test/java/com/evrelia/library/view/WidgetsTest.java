/*
 * Uses the library's pop-up sheet with its picker, the text field with a delete icon, and the
 * simple and update dialogs the way a caller would, on a bare Activity built anew before each
 * test. Tests record listener calls in an events list and compare the whole list at the end. That
 * checks the order and number of callbacks as well as their presence. Time moves only through
 * idle(), which lets animations end and click-throttle windows pass. touch() builds short gestures
 * from raw MotionEvents.
 */
package com.evrelia.library.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evrelia.library.R;
import com.evrelia.library.interFace.IPickView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's sheets, dialogs and text field as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A bare Activity, built and resumed before each test. A shown sheet adds itself to this
     * activity's content view.
     */
    private Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends each action in turn with the same time stamp and the same x, and lowers y by 60 after
     * each one. DOWN, MOVE, UP from y 150 lands at 150, 90 and 30, a 120 px drag up. DOWN, UP from
     * y 60 lands at 60 and 0.
     */
    private static void touch(View view, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            y -= 60; // a move goes up by 60 px
        }
    }

    /**
     * Wraps plain strings as IPickView items. The sheet shows their titles and matches them in
     * setSelected(String).
     */
    private static List<IPickView> titles(String... titles) {
        List<IPickView> list = new ArrayList<>();
        for (final String title : titles) {
            list.add(new IPickView() {
                @Override
                public String getTitle() {
                    return title;
                }
            });
        }
        return list;
    }

    @Test
    public void sheetPicksByIndexTitleOrDragAndSlidesInAndOut() {
        final List<String> events = new ArrayList<>();
        SimplePopSheet sheet = new SimplePopSheet(activity);
        sheet.setData(titles("1人", "2人", "3人", "4人"));
        sheet.setOnButtonClickListener(new SimplePopSheet.OnButtonClickListener() {
            @Override
            public void onConfirm(int selected) {
                events.add("confirm " + selected);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        sheet.setOnDismissListener(new PopSheet.OnDismissListener() {
            @Override
            public void onDismiss(Object popSheet) {
                events.add("dismissed");
            }
        });
        // The second show while already showing adds nothing, as the child count below checks.
        sheet.show();
        sheet.show();
        assertTrue(sheet.isShowing());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount()); // shown once
        // Kept to compare with the animation that dismiss starts later.
        Animation slideIn = sheet.contentContainer.getAnimation();
        assertTrue(slideIn instanceof TranslateAnimation);
        // 300 ms lets the slide-in end before the buttons are used.
        idle(300);

        View confirm = sheet.findViewById(R.id.textViewConfirm);
        // Each confirm reports the selected index. The 600 ms between confirms is longer than the
        // 500 ms window in which a repeated confirm is ignored.
        sheet.setSelected(2);
        confirm.performClick();
        idle(600);
        // A title selects its index, here 3.
        sheet.setSelected("4人");
        confirm.performClick();
        idle(600);
        sheet.setSelected("5人"); // no such title: the selection stays
        // Index 9 is past the last of four titles, so the selection stays at 3 and this confirm
        // reports 3 again.
        sheet.setSelected(9);
        confirm.performClick();
        idle(600);
        // dragging the picker up by more than half a row shows the next title
        PickerView picker = sheet.findViewById(R.id.pickerView);
        sheet.setSelected(0);
        touch(picker, 100, 150, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        confirm.performClick();
        confirm.performClick(); // within 500 ms: ignored
        idle(600);
        // Cancel reports through onCancel and leaves the sheet showing, as the checks below show.
        sheet.findViewById(R.id.textViewCancel).performClick();
        // the backdrop does not close it; dismiss slides it out and then removes it
        activity.findViewById(R.id.pop_window).performClick();
        assertTrue(sheet.isShowing());
        // Starts a new slide-out animation and keeps the sheet attached until it ends. 1000 ms
        // covers it, and the dismiss listener then fires once.
        sheet.dismiss();
        assertNotSame(slideIn, sheet.contentContainer.getAnimation());
        assertTrue(sheet.isShowing()); // removed once the slide out has ended
        idle(1000);
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("confirm 2", "confirm 3", "confirm 3", "confirm 1", "cancel", "dismissed"), events);
    }

    @Test
    public void deleteIconClearsTheText() {
        // Built in code with no attributes and given a 400 by 120 px box, so the touch points
        // below fall on known parts of the field.
        WithDeleteEditText edit = new WithDeleteEditText(activity, null);
        activity.setContentView(edit, new ViewGroup.LayoutParams(400, 120));
        edit.requestFocus();
        edit.setText("川A12345");
        idle(100);
        edit.draw(new Canvas(Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888))); // the host draws no frames
        // A tap near the left edge keeps the text. The up lands at y 0, still inside the view.
        touch(edit, 30, 60, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals("川A12345", edit.getText().toString());
        // A tap near the right edge of the focused field that holds text empties it.
        touch(edit, 390, 60, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void dialogsShowTheirTextsAndHandOverTheirButtons() {
        final List<String> events = new ArrayList<>();
        // Each setter returns the dialog, so a dialog is configured in one chain.
        SimpleDialog confirm = new SimpleDialog(activity)
                .setMessageText("确定退出?")
                .setConfirmText("退出")
                .setCancelText("留下")
                .setConfirmClickListener(new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        events.add("confirm");
                    }
                });
        confirm.show();
        assertEquals("确定退出?", text(confirm.findViewById(R.id.tv_message)));
        assertEquals("退出", text(confirm.findViewById(R.id.tv_confirm)));
        assertEquals("留下", text(confirm.findViewById(R.id.tv_cancel)));
        confirm.onBackPressed(); // not cancelable
        confirm.findViewById(R.id.tv_confirm).performClick(); // the listener decides
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_cancel).performClick(); // no listener: closes
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("confirm"), events);

        // The warning type hides cancel. Its confirm closes the dialog because no listener is set.
        SimpleDialog warn = new SimpleDialog(activity, SimpleDialog.WARNING_TYPE).setMessageText("订单不存在");
        warn.show();
        assertEquals(View.GONE, warn.findViewById(R.id.tv_cancel).getVisibility());
        warn.findViewById(R.id.tv_confirm).performClick();
        assertFalse(warn.isShowing());

        // The default type shows the cancel button.
        SimpleDialog plain = new SimpleDialog(activity).setMessageText("确定删除?");
        plain.show();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_cancel).getVisibility());
        plain.dismiss();
        // a single button when the cancel button is hidden before the first show
        SimpleDialog single = new SimpleDialog(activity).setMessageText("已提交").showCancelButton(false);
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.tv_cancel).getVisibility());
        single.findViewById(R.id.tv_confirm).performClick();
        assertFalse(single.isShowing());

        // The progress type shows a default message and a progress bar, with no button row.
        SimpleDialog progress = new SimpleDialog(activity, SimpleDialog.PROGRESS_TYPE);
        progress.show();
        assertEquals("加载中...", text(progress.findViewById(R.id.tv_message)));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.layout_confirm).getVisibility());

        // This confirm listener closes the dialog itself. The dialog is then shown again, and its
        // cancel closes it without any listener.
        UpdateDialog update = new UpdateDialog(activity).setChangeLog("1. 修复问题")
                .addConfirmClickListener(new UpdateDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(UpdateDialog dialog) {
                        events.add("update");
                        dialog.dismiss();
                    }
                });
        update.show();
        assertEquals("1. 修复问题", text(update.findViewById(R.id.textViewChangeLog)));
        update.findViewById(R.id.textViewConfirm).performClick();
        assertFalse(update.isShowing());
        update.show();
        update.findViewById(R.id.textViewCancel).performClick();
        assertFalse(update.isShowing());
        // The shared list proves that buttons without a listener added nothing and that each
        // confirm listener ran once.
        assertEquals(Arrays.asList("confirm", "update"), events);
    }

    /**
     * Returns a TextView's text as a String; the view must be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
