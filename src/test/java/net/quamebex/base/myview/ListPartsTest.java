/*
 * Robolectric tests of the list and pager views. Rows built in code as SlideLayouts, each with a
 * 100 px button, fill an SRecycleView or MyRecycleView through an SAdapter. Synthetic touch events
 * then open and close rows, and MyRecycleView's reported offset is checked after a scroll and
 * after the adapter is emptied. Further tests cover ViewPagerAdapter's fragments and titles with a
 * MyPageChange hearing selection, DefaultFooter's text and progress bar, and swapping LogManager's
 * logger.
 */
package net.quamebex.base.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrodex.android.myabstract.MyPageChange;

import net.quamebex.base.R;
import net.quamebex.base.adapter.ViewPagerAdapter;
import net.quamebex.base.myview.photoview.log.LogManager;
import net.quamebex.base.myview.photoview.log.Logger;
import net.quamebex.base.myview.photoview.log.LoggerDefault;
import net.quamebex.base.myview.recycleview.MyRecycleView;
import net.quamebex.base.myview.recycleview.SAdapter;
import net.quamebex.base.myview.recycleview.SRecycleView;
import net.quamebex.base.myview.recycleview.SlideLayout;
import net.quamebex.base.myview.springview.DefaultFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 16: list and pager parts. */
@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    /**
     * Ids set by hand on the row and its button; the adapter returns the same values from
     * getSlideLayoutId and getSlideButtonIds, so its reported ids match these views.
     */
    private static final int SLIDE = 0x7f7f0001;
    private static final int BUTTON = 0x7f7f0002;
    private final StringBuilder heard = new StringBuilder();

    private static void idle() {
        // Runs the main looper's queued tasks, so layout passes and posted callbacks finish before
        // a test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void swipe(View row, int fromX, int toX) {
        // A y of 25 is the middle of a 50 px row, and one move event carries the whole horizontal
        // drag.
        touch(row, MotionEvent.ACTION_DOWN, fromX, 25);
        touch(row, MotionEvent.ACTION_MOVE, toX, 25);
        touch(row, MotionEvent.ACTION_UP, toX, 25);
    }

    /** A row as a layout file would give it: content, then a 100 px button to slide in. */
    private static View row(ViewGroup parent) {
        // The initializer adds the content and then the button, and calls onFinishInflate itself:
        // no inflater builds this row, so none would call it.
        SlideLayout row = new SlideLayout(parent.getContext()) {
            {
                addView(new TextView(getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                TextView button = new TextView(getContext());
                button.setId(BUTTON);
                addView(button, new ViewGroup.LayoutParams(100, 50));
                onFinishInflate();
            }
        };
        row.setId(SLIDE);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Rows of 50 px, each a SlideLayout with one slide button. */
    private static SAdapter<RecyclerView.ViewHolder> adapter(final int count) {
        return new SAdapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(row(parent)) {
                };
            }

            @Override
            protected void onBindSlideViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }

            @Override
            protected List<Integer> getSlideButtonIds() {
                return Collections.singletonList(BUTTON);
            }

            @Override
            protected int getSlideLayoutId() {
                return SLIDE;
            }
        };
    }

    private static <T extends RecyclerView> T shown(T list, int rows) {
        // A plain activity hosts the list so that it gets a window and is measured and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter(rows));
        activity.setContentView(list);
        idle();
        return list;
    }

    @Test
    public void swipingARowOpenClosesTheOthersAndAnOutsideTapClosesIt() {
        SRecycleView list = shown(new SRecycleView(RuntimeEnvironment.getApplication()), 3);
        SlideLayout first = (SlideLayout) list.getChildAt(0);
        SlideLayout second = (SlideLayout) list.getChildAt(1);

        swipe(first, 300, 150);
        // The 150 px drag is more than the 100 px button, yet scrollX is 100: the row opens
        // exactly to the button's width.
        assertEquals(100, first.getScrollX());
        assertEquals(SlideLayout.STATE_OPEN, first.getSlideState());
        // Opening the second row closes the first, which was open.
        swipe(second, 300, 150);
        assertEquals(SlideLayout.STATE_OPEN, second.getSlideState());
        assertEquals(SlideLayout.STATE_CLOSE, first.getSlideState());

        // The button's screen position is fed to the list as the list's own coordinates, so this
        // relies on the list sitting at the screen's origin; the +10 offsets land inside the
        // 100x50 button.
        int[] button = new int[2];
        second.findViewById(BUTTON).getLocationOnScreen(button);
        touch(list, MotionEvent.ACTION_DOWN, button[0] + 10, button[1] + 10); // on the open row's button
        assertEquals(SlideLayout.STATE_OPEN, second.getSlideState());
        touch(list, MotionEvent.ACTION_DOWN, 10, 10); // elsewhere
        assertEquals(SlideLayout.STATE_CLOSE, second.getSlideState());
    }

    @Test
    public void myRecycleViewReportsScrollOffset() {
        MyRecycleView list = shown(new MyRecycleView(RuntimeEnvironment.getApplication()), 30);
        // Only moveY is recorded; a single 120 px scroll from the top gives one call with 120.
        list.setOnScrollChangedListener((moveX, moveY, dx, dy) -> heard.append(moveY).append(';'));
        list.scrollBy(0, 120);
        assertEquals("120;", heard.toString());
    }

    @Test
    public void myRecycleViewEmptiedReportsNoOffset() {
        MyRecycleView list = shown(new MyRecycleView(RuntimeEnvironment.getApplication()), 30);
        list.setOnScrollChangedListener((moveX, moveY, dx, dy) -> heard.append(moveY).append(';'));
        // Swapping in an adapter with no rows, with no scroll at all, must still bring one report
        // of 0 once layout runs.
        list.swapAdapter(adapter(0), false); // the data emptied
        idle();
        assertEquals("0;", heard.toString());
    }

    @Test
    public void pagerAdapterServesFragmentsAndTitlesAndMyPageChangeHearsSelection() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Fragment pager adapters add their fragments into the container by its id, so the pager
        // needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment());
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(), pages,
                Arrays.asList("Home", "Me"));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new MyPageChange() {
            @Override
            public void onPageSelected(int i) {
                heard.append(i);
            }
        });
        // The first idle lays out page 0 without any selection call, so heard ends up exactly "1"
        // from the setCurrentItem below.
        idle();
        pager.setCurrentItem(1);
        idle();
        assertEquals("1", heard.toString());
        assertEquals(2, adapter.getCount());
        // Selecting page 1 makes the adapter add that fragment to the activity.
        assertTrue(pages.get(1).isAdded());
        assertEquals("Me", adapter.getPageTitle(1));
        // setTitles replaces the list that getPageTitle reads from.
        adapter.setTitles(Arrays.asList("A", "B"));
        assertEquals("B", adapter.getPageTitle(1));
    }

    @Test
    public void defaultFooterFollowsItsCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultFooter footer = new DefaultFooter(context);
        View root = footer.getView(LayoutInflater.from(context), new FrameLayout(context));
        TextView title = root.findViewById(R.id.default_footer_title);
        View progress = root.findViewById(R.id.default_footer_progressbar);
        // The three calls walk the footer through its states, and each sets its own title text.
        // Only the loading state shows the progress bar, and finishing sets it INVISIBLE, which
        // keeps its space.
        footer.onLimitDes(root, true);
        assertEquals("松开载入更多", title.getText().toString());
        footer.onStartAnim();
        assertEquals("正在加载...", title.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        footer.onFinishAnim();
        assertEquals("查看更多", title.getText().toString());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void logManagerStartsOnAndroidLogAndTakesAnotherLogger() {
        // The default logger writes through android.util.Log, which ShadowLog records by tag.
        LogManager.getLogger().w("Photo", "scaled");
        assertEquals("scaled", ShadowLog.getLogsForTag("Photo").get(0).msg);
        // The proxy implements Logger by recording the method name and the message, args[1], and
        // returns 0 from every call.
        LogManager.setLogger((Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[]{Logger.class},
                (proxy, method, args) -> {
                    heard.append(method.getName()).append(args[1]);
                    return 0;
                }));
        try {
            LogManager.getLogger().e("Photo", "x");
        } finally {
            // Restoring the default in finally keeps this static change from reaching other tests,
            // even if the call throws.
            LogManager.setLogger(new LoggerDefault());
        }
        assertEquals("ex", heard.toString());
        // There is still only one Photo entry, because the e call went only to the proxy.
        assertEquals(1, ShadowLog.getLogsForTag("Photo").size());
    }
}
