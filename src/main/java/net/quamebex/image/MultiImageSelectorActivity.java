/*
 * Lets the user pick gallery images from a three-column grid, or take a photo, and returns the
 * chosen paths as a string list under EXTRA_RESULT. initData reads the options from the intent.
 * initView builds the grid and then either launches the camera straight away or asks for storage
 * permission and loads the gallery on a worker thread. Taps go to onItemClick, which returns at
 * once in single mode and toggles membership in selected in multi mode; the camera's answer comes
 * back through onActivityResult. selected and cameraPath are saved across recreation, and restored
 * keeps the default list and the direct camera from being applied twice.
 */
package net.quamebex.image;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.base.activity.BaseActivity;
import net.quamebex.base.myinterface.OnPermissionListener;
import net.quamebex.base.utils.ImageLoad;
import net.quamebex.base.utils.ImmersionUtils;
import net.quamebex.base.utils.ScreenUtils;
import net.quamebex.base.utils.ToastUtils;
import net.quamebex.image.utils.FileUtils;

/**
 * 图片选择页：相册图片按时间倒序排成网格，单选点一张即返回，多选最多选EXTRA_SELECT_COUNT张后点确定返回。
 * 结果为字符串列表EXTRA_RESULT。
 */
public class MultiImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_OPEN_CAMERA = "open_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final String STATE_CAMERA_PATH = "camera_path";
    private static final String STATE_SELECTED = "selected";
    private static final int COLUMNS = 3;

    private boolean showCamera;
    private boolean openCamera;
    private int maxCount;
    private int mode;
    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private String cameraPath;
    /**
     * True when the activity was recreated from saved state; initData and initView check it.
     */
    private boolean restored;

    private TextView tvConfirm;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is read before super.onCreate, so restored, cameraPath and selected already
        // hold their old values when the rest of the setup reads them.
        if (savedInstanceState != null) {
            restored = true;
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            ArrayList<String> list = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (list != null) {
                selected = list;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_PATH, cameraPath);
        // Saving cameraPath lets onActivityResult still find the photo if the activity is
        // recreated while the camera app is open.
        outState.putStringArrayList(STATE_SELECTED, selected);
    }

    @Override
    protected void initStatusBar() {
        ImmersionUtils.initImmersionForNative(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        openCamera = intent.getBooleanExtra(EXTRA_OPEN_CAMERA, false);
        // A missing count means 9, and 0 or a negative count becomes 1.
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // The default list is applied once and only in multi mode. Empty paths and duplicates are
        // dropped and the list is cut at maxCount, so with maxCount 2 the list [a, a, b, c] gives
        // [a, b].
        if (!restored && mode == MODE_MULTI) {
            ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (origin != null) {
                for (String path : origin) {
                    if (!TextUtils.isEmpty(path) && !selected.contains(path) && selected.size() < maxCount) {
                        selected.add(path);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is also disabled while nothing is chosen; see updateConfirm.
                if (!selected.isEmpty()) {
                    finishWithResult(selected);
                }
            }
        });
        tvConfirm.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        updateConfirm();

        GridView gridView = findViewById(R.id.gv_image);
        int spacing = ScreenUtils.dp2px(this, 2);
        // Cell size is the screen width minus the two gaps, split three ways: with a width of 1080
        // px and a 6 px gap that is (1080 - 12) / 3 = 356 px.
        int itemSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS - 1)) / COLUMNS;
        adapter = new ImageAdapter(itemSize);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // In direct camera mode no storage permission is asked for and the gallery is not loaded.
        if (openCamera) {
            // Straight to the camera; after a recreation the camera has already been started.
            if (!restored) {
                takePhoto();
            }
        } else {
            getPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
                @Override
                public void onPermissionOk() {
                    loadImages();
                }

                @Override
                public void onPermissionDeny() {
                    ToastUtils.showBad(MultiImageSelectorActivity.this, getString(R.string.image_permission_denied));
                }
            });
        }
    }

    /**
     * 在工作线程查询相册，新的在前
     */
    private void loadImages() {
        // The MediaStore query runs off the main thread. images is changed only on the main
        // thread, and the update is dropped if the activity is already finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        images.clear();
                        images.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the DATA column of every external image, newest first by DATE_ADDED, and skips null or
     * empty paths. Any failure is logged and whatever was read so far is returned, which may be an
     * empty list; the cursor is closed in every case.
     */
    private List<String> queryImages() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (!TextUtils.isEmpty(path)) {
                        list.add(path);
                    }
                }
            }
        } catch (Exception e) {
            XLog.e(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera tile shown, position 0 is the tile and every image position is shifted
        // by one.
        if (showCamera && position == 0) {
            takePhoto();
            return;
        }
        String path = adapter.getItem(position);
        // Single mode returns the tapped image at once without touching selected.
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
            return;
        }
        // Multi mode toggles the image, and adding is refused at the cap: with maxCount 2 and [a,
        // b] chosen, tapping c shows the toast while tapping a removes it.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            showMaxToast();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void takePhoto() {
        // A photo would become one more chosen image, so the camera is not opened while the
        // selection is full.
        if (mode == MODE_MULTI && selected.size() >= maxCount) {
            showMaxToast();
            return;
        }
        getPermissions(new String[]{Manifest.permission.CAMERA}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                cameraPath = FileUtils.startTakePhoto(MultiImageSelectorActivity.this, REQUEST_CAMERA);
                // A null path means the camera could not be started; in direct camera mode there
                // is nothing else to show, so the screen closes as cancelled.
                if (cameraPath == null && openCamera) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(MultiImageSelectorActivity.this, getString(R.string.image_permission_denied));
                if (openCamera) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Because takePhoto refuses a full selection, the combined list stays within maxCount:
        // with maxCount 3 and [a, b] chosen, the result is [a, b, photo].
        if (resultCode == RESULT_OK && cameraPath != null) {
            // In multi mode the photo is added to what is already chosen.
            ArrayList<String> result = new ArrayList<>();
            if (mode == MODE_MULTI) {
                result.addAll(selected);
            }
            result.add(cameraPath);
            finishWithResult(result);
        } else {
            // FileUtils creates the output file before the camera starts, so a cancelled or failed
            // shot would leave that file behind; it is removed here.
            FileUtils.deleteFile(cameraPath);
            cameraPath = null;
            if (openCamera) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void finishWithResult(ArrayList<String> result) {
        Intent data = new Intent();
        // The result holds a copy, so the list handed back does not change along with selected.
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(result));
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateConfirm() {
        // Shows the count against the cap: with 2 of 9 chosen, the confirm label is followed by
        // (2/9).
        tvConfirm.setText(getString(R.string.confirm) + "(" + selected.size() + "/" + maxCount + ")");
        tvConfirm.setEnabled(!selected.isEmpty());
    }

    private void showMaxToast() {
        ToastUtils.showBad(this, getString(R.string.image_select_max, maxCount));
    }

    private class ImageAdapter extends BaseAdapter {
        private final int itemSize;

        ImageAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        @Override
        public int getCount() {
            // One extra cell is counted for the camera tile when it is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        /**
         * 图片路径，拍照格为null
         */
        @Override
        public String getItem(int position) {
            if (showCamera) {
                // Position 0 is the camera tile and yields null; image n sits at position n + 1.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
                // The height is set only when a cell is inflated, and recycled cells keep it.
                convertView.getLayoutParams().height = itemSize;
            }
            ImageView ivImage = convertView.findViewById(R.id.iv_image);
            View vMask = convertView.findViewById(R.id.v_mask);
            CheckBox cbCheck = convertView.findViewById(R.id.cb_check);
            TextView tvCamera = convertView.findViewById(R.id.tv_camera);
            String path = getItem(position);
            if (path == null) {
                tvCamera.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                vMask.setVisibility(View.GONE);
                cbCheck.setVisibility(View.GONE);
                return convertView;
            }
            // Every visibility is set again because a recycled cell may have shown the camera tile
            // or another image before.
            tvCamera.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ImageLoad.loadDefaultCrop(parent.getContext(), path, ivImage);
            boolean checked = selected.contains(path);
            // The check box and the mask appear only in multi mode, and the mask marks chosen
            // images.
            cbCheck.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            cbCheck.setChecked(checked);
            vMask.setVisibility(mode == MODE_MULTI && checked ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
