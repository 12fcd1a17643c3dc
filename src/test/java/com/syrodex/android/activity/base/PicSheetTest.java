/*
 * Drives MainActivity.showPicSheet end to end under Robolectric. Each test opens the sheet, taps
 * the camera or gallery row, checks the intent the host launched and feeds a result back, and the
 * paths the listener receives collect in got. Two tests answer the picker and the crop with
 * hand-built intents. One runs the real MultiImageSelectorActivity against the Media provider and
 * then a real CropImageActivity. One runs the camera path with and without cropping, and with a
 * cancel.
 */
package com.syrodex.android.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;

import net.quamebex.image.CropImageActivity;
import net.quamebex.image.CropViewActivity;
import net.quamebex.image.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PicSheetTest {
    /**
     * Every path the sheet's listener hands back, in order.
     */
    private final List<String> got = new ArrayList<>();
    private MainActivity host;

    /** The phone's gallery as MediaStore serves it. */
    public static class Media extends ContentProvider {
        /**
         * Path of the one image the provider reports; the test sets it before the provider is
         * registered.
         */
        static String photo;

        @Override public boolean onCreate() { return true; }
        /**
         * Any query returns a single DATA row holding photo, whatever the selection or sort order.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its path roots in a static cache; clearing it makes the roots be
        // built afresh for each test instead of being reused from an earlier one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent sheetRow(boolean cut, boolean circle, int max, List<String> imgs, int row) {
        // The listener adds every returned path to got, and idling the main looper lets the sheet
        // dialog appear before its rows are read.
        host.showPicSheet(cut, circle, max, imgs, got::addAll);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        // Row 0 is the camera and row 1 the gallery; the label check guards against tapping the
        // wrong row.
        assertEquals(row == 0 ? "拍照" : "从相册选择", ((TextView) rows.getChildAt(row)).getText().toString());
        rows.getChildAt(row).performClick();
        // Returns the intent the host launched for a result, so a test can answer that same
        // request.
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent request, Intent data) {
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static Intent selected(String... paths) {
        // Builds a picker answer under the same select_result key that MultiImageSelector uses.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void galleryMultiPreselectsAndReturnsSelection() {
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/a.jpg"));
        Intent picker = sheetRow(false, false, 3, chosen, 1);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(MultiImageSelectorActivity.MODE_MULTI, picker.getIntExtra("select_count_mode", -1));
        assertEquals(3, picker.getIntExtra("max_select_count", 0));
        // The preselected list and the cap must pass through unchanged, and the picker's whole
        // answer must reach the listener.
        assertEquals(chosen, picker.getStringArrayListExtra("default_list"));
        answer(picker, selected("/sdcard/a.jpg", "/sdcard/b.jpg"));
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), got);
    }

    @Test
    public void singlePickThenCircleCrop() {
        // Cropping needs exactly one image, so the picker runs in single mode. The circle flag
        // selects CropViewActivity, and the crop's save_path is what reaches the listener.
        Intent picker = sheetRow(true, true, 1, null, 1);
        assertEquals(MultiImageSelectorActivity.MODE_SINGLE, picker.getIntExtra("select_count_mode", -1));
        answer(picker, selected("/sdcard/p.jpg"));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropViewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/p.jpg", crop.getStringExtra("crop_path"));
        assertTrue(crop.getBooleanExtra("is_circle", false));
        answer(crop, new Intent().putExtra("save_path", "/cache/c.png"));
        assertEquals(Arrays.asList("/cache/c.png"), got);
    }

    @Test
    public void realPickerAndRectangleCropReturnCroppedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Media.photo = new File(app.getCacheDir(), "gallery.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(Media.photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registered under the media authority, the provider answers the picker's MediaStore image
        // query.
        Robolectric.buildContentProvider(Media.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent request = sheetRow(true, false, 1, null, 1);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.gv_image);
        // The picker queries the gallery on a worker thread, so this waits up to 200 rounds of 10
        // ms for the grid to fill.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Tapping the first cell in single mode ends the picker with that one path.
        grid.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result is fed back as the host's answer, which starts the rectangle crop on
        // the same file.
        answer(request, shadowOf(picker).getResultIntent());

        request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(Media.photo, request.getStringExtra("crop_path"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        crop.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        answer(request, shadowOf(crop).getResultIntent());
        assertEquals(1, got.size());
        // The listener receives the cropped file, which must not be empty.
        assertTrue(new File(got.get(0)).length() > 0);
    }

    @Test
    public void cameraPhotoReachesListenerOrCropAndCancelDeletesIt() {
        Intent camera = sheetRow(false, false, 9, null, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answer carries no data; the path the listener gets is a real file whose name
        // matches the output uri.
        answer(camera, null);
        File photo = new File(got.get(0));
        assertTrue(photo.isFile());
        assertEquals(photo.getName(), output.getLastPathSegment());

        camera = sheetRow(true, false, 1, null, 0);
        answer(camera, null);
        // With cropping on, the photo goes to CropImageActivity instead of the listener.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        String cropPath = crop.getStringExtra("crop_path");
        assertTrue(new File(cropPath).isFile());

        camera = sheetRow(false, false, 9, null, 0);
        shadowOf(host).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(2, photo.getParentFile().list().length); // the two kept photos, the cancelled one deleted
        // got still holds one path, because the second photo went to the crop, which was never
        // answered.
        assertEquals(1, got.size());
    }
}
