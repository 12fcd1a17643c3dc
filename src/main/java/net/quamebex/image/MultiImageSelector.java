/*
 * Collects picker options through chained setters, turns them into the extras that
 * MultiImageSelectorActivity reads, and starts that activity for a result from an Activity or a
 * support Fragment. Each setter returns the same builder, so the setters can be called in any
 * order before start. createIntent reads the fields only when start is called. The defaults are no
 * camera tile, no direct camera, multi mode and at most 9 images.
 */
package net.quamebex.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 图片选择入口，设置好参数后用start打开MultiImageSelectorActivity。
 * 选中的图片路径以字符串列表EXTRA_RESULT（"select_result"）返回。
 */
public class MultiImageSelector {
    /**
     * Same key as the activity's, so callers can read the result without referring to the activity
     * class.
     */
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private boolean showCamera = false;
    private boolean openCamera = false;
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> originData;

    private MultiImageSelector() {
    }

    /**
     * The context is not kept; the screen is started from the Activity or Fragment given to start.
     */
    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /**
     * 第一格是否显示拍照
     */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /**
     * 打开后直接拍照
     */
    public MultiImageSelector openCamera(boolean open) {
        openCamera = open;
        return this;
    }

    /**
     * 多选时最多可选的数量，小于1时按1处理
     */
    public MultiImageSelector count(int count) {
        // Stored as given; the activity turns 0 or a negative count into 1 when it reads the
        // extra.
        maxCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    public MultiImageSelector multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /**
     * 多选时已经选中的图片
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        originData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_OPEN_CAMERA, openCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        // The preselected list is sent only when one was set, and the activity applies it only in
        // multi mode.
        if (originData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originData);
        }
        return intent;
    }
}
