/*
 * Builds the home screen: one web page fragment per entry of the home_tab_urls array, followed by
 * a single guide page, all held in a ViewPager, with a bottom bar holding one text tab per page. A
 * tab click jumps to its page, and a page change re-highlights the matching tab, so the pager and
 * the bar stay in step in both directions. The fragments list is filled in initData and is read by
 * initView, setItem and onKeyDown. A back key press on a web page is handed to that page's
 * fragment, and other keys go to the base activity.
 */
package com.syrodex.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.activity.base.MXXCBaseActivity;
import com.syrodex.android.fragment.GuideFragment;
import com.syrodex.android.fragment.WebviewFragment;
import com.syrodex.android.myabstract.MyPageChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamebex.base.adapter.ViewPagerAdapter;

/**
 * 首页：每个网页标签一个WebviewFragment，最后是引导页，底部标签栏切换
 */
public class MainActivity extends MXXCBaseActivity {
    /**
     * Pager and tab bar are looked up in initView, and setItem, controlTabbar and onKeyDown read
     * them afterwards.
     */
    private ViewPager viewPager;
    private LinearLayout llTabbar;
    /**
     * Web page URLs in page order, where index i is both the fragment's "position" argument and
     * its pager index.
     */
    private List<String> urls;
    /**
     * Pages in pager order: every web page first, then the guide page last at index urls.size().
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initData() {
        // Arrays.asList gives a fixed-size list backed by the resource array, so setItem can use
        // indexOf on it directly.
        urls = Arrays.asList(getResources().getStringArray(R.array.home_tab_urls));
        for (int i = 0; i < urls.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("url", urls.get(i));
            bundle.putInt("position", i);
            WebviewFragment fragment = new WebviewFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The guide page is appended after the loop, so with 3 URLs it sits at index 3, and
        // setItem can never select it because it has no URL.
        Bundle bundle = new Bundle();
        bundle.putInt("imageRes", R.drawable.bg_guide);
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.setArguments(bundle);
        fragments.add(guideFragment);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        llTabbar = findViewById(R.id.ll_tabbar);
        // The titles array needs one entry per fragment, which is one more than the URL array, or
        // titles.get below throws.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.home_tab_titles));
        // With the limit equal to the page count, every page stays attached once it is created, so
        // swiping away does not destroy a web page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        for (int i = 0; i < fragments.size(); i++) {
            // Copied into a final local so the click listener built in this iteration captures
            // this tab's own index.
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // false jumps to the page without the smooth-scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. 4 tabs each take a quarter.
            llTabbar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Only onPageSelected is overridden, so both swipes and tab clicks update the highlight
        // through this single path.
        viewPager.addOnPageChangeListener(new MyPageChange() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the first tab directly, because the listener only reacts to later page
        // changes.
        selectTab(0);
    }

    /**
     * Marks exactly the tab at position as selected and clears the rest, and the tab_text color
     * state list then recolours them. A position outside the bar leaves no tab selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < llTabbar.getChildCount(); i++) {
            llTabbar.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 选中地址为url的标签
     */
    public void setItem(String url) {
        // This is an exact string match, so a URL that differs in any character is not found.
        // Because index -1 is skipped, an unknown URL leaves the current page unchanged.
        int index = urls.indexOf(url);
        if (index != -1) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 显示或隐藏标签栏
     */
    public void controlTabbar(boolean showTabbar) {
        // GONE rather than INVISIBLE frees the bar's space for the pager.
        llTabbar.setVisibility(showTabbar ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looks up the fragment by the pager's current index, which works because fragments is in
        // pager order.
        Fragment current = fragments.get(viewPager.getCurrentItem());
        if (keyCode == KeyEvent.KEYCODE_BACK && current instanceof WebviewFragment) {
            // For back on a web page, the fragment's return value is the answer and super is not
            // called. On the guide page, back falls through to the base activity.
            return ((WebviewFragment) current).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
