/*
 * Robolectric tests of the picture viewer and the web page bridge. A page script's openImage call
 * on MainActivity gives an intent that opens PictureSlideActivity, which shows the listed images
 * in a SlideView with an optional row of position dots and closes on a tap. Calling startUrl on a
 * web screen opens another WebViewActivity, and getParamByUrl reads query values.
 */
package net.quamebex.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syrodex.android.activity.MainActivity;
import com.syrodex.android.activity.webview.WebViewActivity;
import com.syrodex.android.myinterface.JSInvokeAndroid;

import net.quamebex.base.R;
import net.quamebex.base.myview.photoview.SlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureSlideActivityTest {

    /**
     * Puts in the three extras the viewer reads: the path list, whether to show dots, and the
     * starting index.
     */
    private static PictureSlideActivity open(boolean dots, int first, String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSlideActivity.class)
                .putStringArrayListExtra("image_path", new ArrayList<>(Arrays.asList(paths)))
                .putExtra("isShowPoints", dots).putExtra("first_position", first);
        return Robolectric.buildActivity(PictureSlideActivity.class, intent).setup().get();
    }

    private static int dotRes(PictureSlideActivity activity, int i) {
        ViewGroup dots = activity.findViewById(R.id.linearLayout);
        // Reads the resource a dot's drawable was made from, so the white current dot and the gray
        // dots can be told apart without comparing pixels.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageOpenImageShowsThatImageAndTapCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(com.syrodex.android.R.id.view_pager);
        // The first pager page holds the web view, and the object registered under the name
        // "android" is the JSInvokeAndroid bridge that page scripts call.
        WebView web = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(com.syrodex.android.R.id.webview);
        ((JSInvokeAndroid) shadowOf(web).getJavascriptInterface("android")).openImage("https://img.example/a.jpg");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList("https://img.example/a.jpg"), intent.getStringArrayListExtra("image_path"));

        // The viewer is opened with the started intent unchanged, so this checks what openImage
        // put into it.
        PictureSlideActivity viewer = Robolectric.buildActivity(PictureSlideActivity.class, intent).setup().get();
        SlideView slide = viewer.findViewById(R.id.slideView);
        assertEquals(1, slide.getAdapter().getCount());
        assertEquals(0, slide.getCurrentItem());
        // With a single image the dot row is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.linearLayout).getVisibility());
        ((ViewGroup) slide.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void startsAtGivenPositionWithDots() {
        PictureSlideActivity viewer = open(true, 2, "/p/0.jpg", "/p/1.jpg", "/p/2.jpg");
        assertEquals(2, ((SlideView) viewer.findViewById(R.id.slideView)).getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayout).getVisibility());
        // Starting at index 2 of three images, dot 2 is white and dot 0 is gray.
        assertEquals(R.mipmap.ic_gray, dotRes(viewer, 0));
        assertEquals(R.mipmap.ic_white, dotRes(viewer, 2));
    }

    @Test
    public void outOfRangeStartFallsBackToFirst() {
        // Index 5 lies outside the two paths, so the viewer starts at 0 and dot 0 is the white
        // one.
        PictureSlideActivity viewer = open(true, 5, "/p/0.jpg", "/p/1.jpg");
        assertEquals(0, ((SlideView) viewer.findViewById(R.id.slideView)).getCurrentItem());
        assertEquals(R.mipmap.ic_white, dotRes(viewer, 0));
    }

    @Test
    public void pageStartUrlOpensTheWebScreen() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_VIEW_URL, "https://spot.example/a");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView web = screen.findViewById(com.syrodex.android.R.id.webview);
        ((JSInvokeAndroid) shadowOf(web).getJavascriptInterface("android")).startUrl(0, "https://spot.example/b");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://spot.example/b", intent.getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }

    @Test
    public void getParamByUrlRules() {
        String url = "https://spot.example/p?id=12&name=ab";
        assertEquals("12", JSInvokeAndroid.getParamByUrl(url, "id"));
        assertEquals("ab", JSInvokeAndroid.getParamByUrl(url, "name"));
        assertNull(JSInvokeAndroid.getParamByUrl(url, "uid"));
        // A missing key gives null, and so does a value containing a hyphen: "1-2" is not cut down
        // to "1".
        assertNull(JSInvokeAndroid.getParamByUrl("https://spot.example/p?id=1-2", "id"));
    }
}
