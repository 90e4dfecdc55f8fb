/*
 * Runs each fragment base class of the library inside SimpleBackActivity and checks what a user
 * would see and what the subclass hooks receive. open() starts the screen with a fragment class
 * name, and small subclasses defined here supply adapters and fake requests. The web view base is
 * used as it is. Time moves only when idle() advances the main looper, so each step that waits on
 * a delayed post, an animation or a timeout idles at least that long first. close() tears the
 * screen down after every test and resets the static draw-traversal switch that one test turns on.
 */
package com.evrelia.library.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrelia.library.R;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.view.EmptyLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's fragment bases, each through a small subclass inside the container screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentsTest {

    /**
     * The screen of the running test. open() sets it and close() ends it, so each test calls
     * open() exactly once.
     */
    private ActivityController<SimpleBackActivity> screen;

    /**
     * Runs after every test and takes the screen through pause, stop and destroy. The
     * draw-traversal switch is static Robolectric state, so the test that enables it must not
     * leave it on for later tests.
     */
    @After
    public void close() {
        screen.pause().stop().destroy();
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /**
     * Passes the fragment's class name in EXTRA_FRAGMENT, and setup() runs the screen through
     * create, start and resume. The fragment is built from that name, so the fragment subclasses
     * here are public static with no-argument constructors.
     */
    private SimpleBackActivity open(Class<?> fragment) {
        screen = Robolectric.buildActivity(SimpleBackActivity.class, new Intent()
                .putExtra(SimpleBackActivity.EXTRA_FRAGMENT, fragment.getName())).setup();
        return screen.get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every message due by then; delayed
     * answers, animations and timeouts in these tests come due this way.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Rows of 200 px, one text each. */
    static class Texts extends RecyclerBaseAdapter {
        /**
         * A fixed height of 200 px per row keeps scroll distances predictable: a page of 10 rows
         * is 2000 px tall.
         */
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return row;
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View view, int viewType) {
            return new ViewHolder(viewType, view);
        }

        /**
         * Each data item must be a String; in Names, position 1 shows the second name.
         */
        @Override
        protected void onBindItemViewHolder(ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((String) _data.get(position));
        }
    }

    /**
     * A plain list with two rows whose clicks record the clicked position. The test reads that
     * position back through the fragment manager.
     */
    public static class Names extends BaseRecyclerFragment {
        /**
         * Stays -1 until a click arrives, so no click can be told apart from a click on row 0.
         */
        int clicked = -1;

        /**
         * The names are added before the adapter is returned, so the rows exist as soon as the
         * base fragment sets the adapter.
         */
        @Override
        protected RecyclerBaseAdapter getListAdapter() {
            Texts adapter = new Texts();
            List<String> names = new ArrayList<>();
            names.add("甲");
            names.add("乙");
            adapter.addData(names);
            return adapter;
        }

        @Override
        protected void onItemClick(View view, int position) {
            clicked = position;
        }
    }

    @Test
    public void recyclerShowsItsAdapterAndHandsOverClickedPositions() {
        SimpleBackActivity activity = open(Names.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Lets posted layout work run so that child 1 exists and holds the second name.
        idle(100);
        assertEquals("乙", text(list.getChildAt(1)));
        // The click on the row view must reach onItemClick with the row's position, here 1.
        list.getChildAt(1).performClick();
        assertEquals(1, ((Names) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).clicked);
    }

    /** Pages of 10 out of a list, answered a moment later as a server would. */
    public static class Paged extends BaseSwipeRefreshRecyclerFragment {
        /**
         * Static because the screen builds the fragment from its class name. The test sets these
         * before open() and changes them between steps to steer the next answer.
         */
        static final List<String> source = new ArrayList<>();
        static boolean fail;

        @Override
        protected RecyclerBaseAdapter getListAdapter() {
            return new Texts();
        }

        /**
         * Every request answers after 200 ms. The page start is (mCurrentPage - 1) * pageSize,
         * with both ends clamped to the source size. With 15 items and pages of 10, page 1 gives
         * items 0 to 9 and page 2 gives items 10 to 14. A later page would start at 20, clamp to
         * 15 and give an empty list.
         */
        @Override
        protected void requestData(boolean refresh) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fail) {
                        onRequestError();
                    } else {
                        int from = (mCurrentPage - 1) * pageSize;
                        // The sub-list is copied, so later edits to source do not change rows
                        // already handed over. Such edits include replacing the first item or
                        // clearing the list.
                        onRequestResponse(new ArrayList<>(source.subList(Math.min(from, source.size()),
                                Math.min(from + pageSize, source.size()))));
                    }
                    // Runs after both the answer and the error.
                    onRequestFinish();
                }
            }, 200);
        }
    }

    /**
     * Drags down 590 px. It sends a down at y 10, then twenty moves 30 px apart up to y 600 with
     * time stamps growing with y, then an up. One second of idling covers the spinner animation
     * and the 200 ms answer.
     */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        idle(1000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipeListRefreshesPagesAndShowsEmptyAndErrorStates() {
        // Fifteen items make one full page of 10 and one short page of 5.
        Paged.source.clear();
        for (int i = 0; i < 15; i++) {
            Paged.source.add("第" + i + "条");
        }
        Paged.fail = true;
        // the spinner calls onRefresh when its view animation ends in a drawn frame
        ShadowView.setUseRealDrawTraversals(true);
        SimpleBackActivity activity = open(Paged.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.error_layout);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.srl_refresh);
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) list.getAdapter();
        // 500 ms covers the 200 ms delay of the first request, which fails because fail is set.
        idle(500);
        // a failed first load: the error state, a tap reloads
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("网络异常,点击重新加载", empty.getMessage());
        assertEquals("网络异常,请检查后再试", ShadowToast.getTextOfLatestToast());
        Paged.fail = false;
        empty.performClick();
        idle(500);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(10, adapter.getDataSize());

        // scrolling near the end loads the next (short) page
        list.scrollBy(0, 1500);
        // With rows of 200 px, scrolling 1500 px brings the last of the 10 rows into view. That
        // triggers page 2, which adds items 10 to 14.
        idle(500);
        assertEquals(15, adapter.getDataSize());
        assertEquals(2, adapter.getState());

        // pull to refresh starts over from the first page
        Paged.source.set(0, "新的一条");
        // The list must be at its top, or the drag would scroll the list instead of pulling the
        // refresh spinner.
        list.scrollToPosition(0);
        idle(100);
        pull(swipe);
        assertEquals(10, adapter.getDataSize());
        assertEquals("新的一条", adapter.getItem(0));
        assertFalse(swipe.isRefreshing());

        // a failed load more keeps the rows and marks the error; a failed refresh only tells
        Paged.fail = true;
        list.scrollBy(0, 1500);
        idle(500);
        assertEquals(5, adapter.getState());
        list.scrollToPosition(0);
        idle(100);
        pull(swipe);
        // This toast differs from the one shown when the first load failed. The 10 rows stay, so
        // the empty layout stays hidden.
        assertEquals("加载数据出错,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, adapter.getDataSize());
        assertEquals(View.GONE, empty.getVisibility());

        // an empty answer shows the empty state
        Paged.fail = false;
        // With the source cleared, the next page-1 answer is an empty list.
        Paged.source.clear();
        pull(swipe);
        assertEquals(0, adapter.getDataSize());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据,点击刷新", empty.getMessage());
    }

    /**
     * A pager whose adapter has two text pages. The base fragment builds one tab per page title.
     */
    public static class Tabs extends BaseViewPagerFragment {
        @Override
        protected PagerAdapter getAdapter() {
            return new PagerAdapter() {
                private final String[] titles = {"进行中", "已完成"};

                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }

                // Each page is a TextView added to the container and returned as its own key.
                // isViewFromObject matches it by identity, and destroyItem removes that same view.
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    TextView page = new TextView(container.getContext());
                    page.setText(titles[position]);
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };
        }
    }

    @Test
    public void pagerTakesItsTabsFromTheAdapter() {
        SimpleBackActivity activity = open(Tabs.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("进行中", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click goes to the second view in the TabLayout's first child, which is the second
        // tab. It must select page 1, and idling lets the pager's scroll settle.
        idle(500);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void webViewBackWalksHistoryAndSlowLoadOffersRetry() {
        SimpleBackActivity activity = open(BaseWebViewFragment.class);
        WebView web = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The right title image is hidden while there is nothing to go back to. It shows once two
        // pages are in history.
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_image).getVisibility());
        // Makes the shadow run the client's page-started and page-finished callbacks on each
        // loadUrl. These pages therefore finish, and idle(31000) below shows that no timeout
        // dialog follows.
        shadow.performSuccessfulPageLoadClientCallbacks();
        for (String url : new String[] {"http://127.0.0.1/a.html", "http://127.0.0.1/b.html"}) {
            web.loadUrl(url);
            shadow.pushEntryToHistory(url); // the shadow keeps no history of its own
            idle(100);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_right_image).getVisibility());
        idle(31000);
        assertNull(ShadowDialog.getLatestDialog());

        // With history present, back calls goBack on the web view once and keeps the screen open.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // a page that has not finished after 30 s: stop and offer a retry
        shadow.getWebViewClient().onPageStarted(web, "http://127.0.0.1/slow.html", null);
        idle(29000);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        android.app.Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("页面加载超时,是否重试?", text(retry.findViewById(R.id.tv_message)));
        // Confirming reloads the web view once and closes the dialog.
        retry.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        assertFalse(retry.isShowing());

        activity.onBackPressed(); // no history left: the screen closes
        assertTrue(activity.isFinishing());
    }
}
