/*
 * Robolectric tests of the start screen and MainActivity. The splash must open MainActivity and
 * finish. The pager must hold one WebView page per configured tab URL plus a guide page, with a
 * matching tab bar. The back key must go back in the current page's history only when that page
 * can go back.
 */
package com.syrodex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrodex.android.R;
import com.syrodex.android.fragment.GuideFragment;
import com.syrodex.android.fragment.WebviewFragment;
import com.syrodex.android.newactivity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs the splash through resume; by then it must have started MainActivity and be
     * finishing.
     */
    @Test
    public void launcherOpensMainAndFinishes() {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsOnePagePerTabAndSwitchesOnTap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabbar = main.findViewById(R.id.ll_tabbar);
        String[] urls = main.getResources().getStringArray(R.array.home_tab_urls);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // There is one page and one tab per URL plus the guide page at the end, so 4 URLs give 5
        // of each.
        assertEquals(urls.length + 1, adapter.getCount());
        assertEquals(urls.length + 1, tabbar.getChildCount());
        for (int i = 0; i < urls.length; i++) {
            View page = ((WebviewFragment) adapter.getItem(i)).getView();
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            // Only the first page hides its title bar.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, page.findViewById(R.id.rl_title).getVisibility());
        }
        assertTrue(adapter.getItem(urls.length) instanceof GuideFragment);
        assertTrue(tabbar.getChildAt(0).isSelected());

        // Tapping the last tab must move the pager there and take the selected state off the first
        // tab.
        tabbar.getChildAt(urls.length).performClick();
        assertEquals(urls.length, pager.getCurrentItem());
        assertTrue(tabbar.getChildAt(urls.length).isSelected());
        assertFalse(tabbar.getChildAt(0).isSelected());
    }

    @Test
    public void backKeyWalksCurrentPageHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment first = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(0);
        ShadowWebView web = shadowOf((WebView) first.getView().findViewById(R.id.webview));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history the page does not go back and the activity stays open.
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(main.isFinishing());
        // Once the WebView reports history, back is consumed and calls goBack exactly once.
        web.setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        // other keys are not the page's: the volume key goes on to the system
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The count is unchanged, so the volume key did not reach the page.
        assertEquals(1, web.getGoBackInvocations());
    }
}
