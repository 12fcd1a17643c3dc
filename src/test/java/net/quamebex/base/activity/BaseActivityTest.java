/*
 * Robolectric tests of how BaseActivity answers permission requests. Each test opens the image
 * picker and asks for permissions with a listener that writes "ok;" or "deny;" into heard. It then
 * feeds results back through onRequestPermissionsResult and compares the text, so a second answer
 * would show up as a repeat. One test instead builds a subclass with layout id 0 and expects setup
 * to end with the screen finishing.
 */
package net.quamebex.base.activity;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.quamebex.base.myinterface.OnPermissionListener;
import net.quamebex.image.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Job 9: BaseActivity.getPermissions answers its listener ok or deny, once. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * JUnit makes a new test object for each test, so this starts empty every time and keeps the
     * answers in call order.
     */
    private final StringBuilder heard = new StringBuilder();

    private final OnPermissionListener listener = new OnPermissionListener() {
        @Override
        public void onPermissionOk() {
            heard.append("ok;");
        }

        @Override
        public void onPermissionDeny() {
            heard.append("deny;");
        }
    };

    /** The picker asks for storage as it opens (BaseActivity.getPermissions from its own code). */
    private static BaseActivity picker() {
        // setup() takes the picker through create, start and resume, so its own storage request is
        // already recorded before the test body runs.
        return Robolectric.buildActivity(MultiImageSelectorActivity.class).setup().get();
    }

    /** A screen whose layout id names no layout, so setting it up fails. */
    public static class NoLayoutActivity extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // setup() in the test below must still return, so the failed inflation of id 0 has to
            // end in the screen finishing rather than in an exception.
            return 0;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initView() {
        }
    }

    @Test
    public void failedSetupClosesTheScreen() {
        assertTrue(Robolectric.buildActivity(NoLayoutActivity.class).setup().get().isFinishing());
    }

    @Test
    public void grantedPermissionIsOkAtOnceWithoutRequest() {
        BaseActivity activity = picker();
        // Granting on the application shadow before the call lets getPermissions find CAMERA
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.getPermissions(new String[]{CAMERA}, listener);
        assertEquals("ok;", heard.toString());
        // the only request is the picker's own, made as it opened
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void requestedThenGrantedIsOkOnce() {
        BaseActivity activity = picker();
        String[] perms = {CAMERA, CALL_PHONE};
        activity.getPermissions(perms, listener);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        int[] granted = {PERMISSION_GRANTED, PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, perms, granted);
        // The same result arrives twice, yet heard holds a single "ok;", so the listener is
        // answered once per request.
        activity.onRequestPermissionsResult(request.requestCode, perms, granted);
        assertEquals("ok;", heard.toString());
    }

    @Test
    public void deniedIsDenyOnceEvenIfOneWasGranted() {
        BaseActivity activity = picker();
        String[] perms = {CAMERA, CALL_PHONE};
        activity.getPermissions(perms, listener);
        // The request code 1 is written out here, where the test above reads it from the shadow.
        // One denial among the results makes the answer deny, and the later all-granted result
        // adds nothing.
        activity.onRequestPermissionsResult(1, perms, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("deny;", heard.toString());
    }
}
