/*
 * Robolectric tests of the utility classes: sex from ID card numbers, photo files and downloaded
 * images turned into JPEG Base64 and back, and the country time zone table. They also cover
 * ImageLoad's placeholder followed by the scaled file, the ActivityUtils screen stack, and
 * ImmersionUtils' status bar colour and icon shade. The image tests make blank PNGs of known size
 * and check only sizes and the JPEG start bytes.
 */
package net.quamebex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;
import com.syrodex.android.activity.webview.WebViewActivity;
import com.syrodex.android.constants.CommonValues;

import net.quamebex.image.MultiImageSelectorActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

/** Job 15: the utilities. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank ARGB PNG of the given size into the cache dir; only its size matters to the
     * tests.
     */
    private File png(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void idCardGivesSexFromLengthRules() {
        // 15-digit numbers are read by their last digit and 18-digit ones by their 17th: odd gives
        // 1 and even gives 2, so 3 gives 1 and 4 gives 2, and the final X or 7 does not decide.
        // Length 16, empty and null all give 0.
        assertEquals(1, IDCardUtils.getSexByIDCard("110105800101123"));
        assertEquals(2, IDCardUtils.getSexByIDCard("110105800101124"));
        assertEquals(1, IDCardUtils.getSexByIDCard("11010519800101123X"));
        assertEquals(2, IDCardUtils.getSexByIDCard("110105198001011247"));
        assertEquals(0, IDCardUtils.getSexByIDCard("1101051980010112"));
        assertEquals(0, IDCardUtils.getSexByIDCard(""));
        assertEquals(0, IDCardUtils.getSexByIDCard(null));
    }

    @Test
    public void photoPathBecomesSmallerJpegBase64() throws Exception {
        File photo = png("photo.png", 960, 1600);
        String base64 = ImageUtils.pathToBase64(photo.getPath(), 80);
        // FF D8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG.
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap back = ImageUtils.base64ToBitmap(base64);
        // The 960x1600 source comes back as 480x800, each side halved.
        assertEquals(480, back.getWidth());
        assertEquals(800, back.getHeight());
    }

    @Test
    public void imageFromAddressAndTurnedImageAsJpeg() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // The mock server answers one request with the PNG bytes; a width of 6 shows that
            // returnBitMap downloaded and decoded them.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            assertEquals(6, ImageUtils.returnBitMap(server.url("/a.png").toString()).getWidth());
        }
        // turned a quarter, at its own 4x6 size
        String turned = ImageUtils.convertRotated(png.toByteArray());
        // convertRotated takes raw image bytes rather than a path and also returns JPEG Base64;
        // the 6x4 source comes back 4 wide and 6 high.
        byte[] jpeg = Base64.decode(turned, Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(4, ImageUtils.base64ToBitmap(turned).getWidth());
        assertEquals(6, ImageUtils.base64ToBitmap(turned).getHeight());
    }

    @Test
    public void senegalSharesItsNeighboursTimeZone() {
        // The zone id stored for sn has a raw offset of 0 and is the very same string as the one
        // stored for ml.
        assertEquals(0, TimeZone.getTimeZone(CommonValues.timeZoneMap.get("sn")).getRawOffset());
        assertEquals(CommonValues.timeZoneMap.get("ml"), CommonValues.timeZoneMap.get("sn"));
    }

    /** Loads the file as a 100 px square view would, and gives the size of the image it ends up showing. */
    private String shown(boolean crop, File file) throws Exception {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        if (crop) {
            ImageLoad.loadDefaultCrop(context, file.getPath(), view);
        } else {
            ImageLoad.loadDefaultFit(context, file.getPath(), view);
        }
        Drawable placeholder = view.getDrawable();
        // The placeholder R.mipmap.empty is in place right after the call, before the file is
        // decoded.
        assertEquals(R.mipmap.empty, shadowOf(placeholder).getCreatedFromResId());
        // Polls at most 250 times with 20 ms sleeps, about 5 s in all, idling the main looper each
        // round so the loader's posted result can land; it stops as soon as the drawable changes.
        for (int i = 0; i < 250 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable image = ((TransitionDrawable) view.getDrawable()).getDrawable(1); // cross-faded in
        return image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
    }

    @Test
    public void imageLoadShowsDefaultImageThenTheFileCroppedOrFitted() throws Exception {
        File file = png("thumb.png", 40, 30);
        // A 40x30 file in a 100x100 view: cropping fills the square at 100x100, while fitting
        // scales by 2.5 to 100x75 and keeps the shape.
        assertEquals("100x100", shown(true, file));
        assertEquals("100x75", shown(false, file));
    }

    @Test
    public void imageLoadWithoutAddressShowsDefaultImage() {
        ImageView view = new ImageView(context);
        // With a null address either call leaves the placeholder showing.
        ImageLoad.loadDefaultFit(context, null, view);
        assertEquals(R.mipmap.empty, shadowOf(view.getDrawable()).getCreatedFromResId());
        ImageLoad.loadDefaultCrop(context, null, view);
        assertEquals(R.mipmap.empty, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void activityStackFollowsScreensAndFinishesByClass() {
        // ActivityUtils keeps its stack in static state, so the stack is emptied first to start
        // from a known top.
        while (ActivityUtils.getCurrentActivity() != null) {
            ActivityUtils.removeCurrentActivity(); // screens left over from other tests
        }
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent page = new Intent(context, WebViewActivity.class).putExtra("web_view_url", "https://spot.example/a");
        Activity web1 = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        Activity web2 = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        ActivityController<MultiImageSelectorActivity> picker = Robolectric.buildActivity(MultiImageSelectorActivity.class).setup();
        // Screens are pushed as they are created, so the picker, built last, is current;
        // destroying it pops it and web2 becomes current.
        assertSame(picker.get(), ActivityUtils.getCurrentActivity());
        picker.destroy();
        assertSame(web2, ActivityUtils.getCurrentActivity());

        // Of the two web screens, finishActivity finishes only web1, the one created first.
        ActivityUtils.finishActivity(WebViewActivity.class);
        assertTrue(web1.isFinishing());
        assertFalse(web2.isFinishing());
        // Everything but MainActivity is finished, and that now includes web2.
        ActivityUtils.finishAllActivityExcept(MainActivity.class);
        assertTrue(web2.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void immersionSetsStatusBarColourAndIconShade() {
        Activity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // the picker asks for the native look: white bar, dark icons
        assertEquals(ContextCompat.getColor(activity, R.color.status_color_white), activity.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // fitted below the bar, though the bar was set up before the screen's content
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());

        // With false the bar turns transparent, the light-status flag is cleared so the icons
        // become light, and the window is set to pan for the soft keyboard.
        ImmersionUtils.initImmersion(activity, false);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, activity.getWindow().getAttributes().softInputMode);

    }

    @Test
    public void immersionForColorShowsTheGivenColour() {
        Activity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class).setup().get();
        // With true and red, the bar shows exactly the colour passed.
        ImmersionUtils.initImmersionForColor(activity, true, Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    }
}
