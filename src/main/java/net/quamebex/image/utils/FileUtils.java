/*
 * Starts the system camera so that it writes into a new file under the app's own storage, and
 * deletes such files on request. startTakePhoto creates the file with createPhotoFile, shares it
 * through the app's FileProvider and launches ACTION_IMAGE_CAPTURE from the activity or the
 * fragment. On success it returns the file path; on a failure it shows a toast, deletes any file
 * it made and returns null. A caller can pass the returned path to deleteFile when the shot is
 * cancelled.
 */
package net.quamebex.image.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamebex.base.utils.ToastUtils;
import net.quamebex.image.R;

/**
 * 拍照相关的文件工具
 */
public class FileUtils {

    /**
     * 打开相机拍照，结果回到activity的onActivityResult
     *
     * @return 照片保存的路径，打不开相机时为null
     */
    public static String startTakePhoto(Activity activity, int requestCode) {
        return startTakePhoto(activity, null, requestCode);
    }

    /**
     * 打开相机拍照，fragment不为null时结果回到fragment的onActivityResult
     *
     * @return 照片保存的路径，打不开相机时为null
     */
    public static String startTakePhoto(Activity activity, Fragment fragment, int requestCode) {
        // The file exists before the camera starts, so each later failure path deletes it.
        File file = createPhotoFile(activity);
        if (file == null) {
            ToastUtils.showBad(activity, activity.getString(R.string.image_camera_failed));
            return null;
        }
        // The camera app writes into the file through a content:// uri of the app's FileProvider
        // (authority <package>.fileprovider, paths in res/xml/file_paths.xml).
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // The file lies outside every root of file_paths.xml.
            XLog.e(e.toString());
            file.delete();
            ToastUtils.showBad(activity, activity.getString(R.string.image_camera_failed));
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app open the content uri for both writing and reading.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before 5.0 the grant flags do not reach EXTRA_OUTPUT, so every camera app gets the
            // permission explicitly.
            List<ResolveInfo> apps = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : apps) {
                activity.grantUriPermission(info.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // No camera app, or the CAMERA permission has not been granted.
            XLog.e(e.toString());
            file.delete();
            ToastUtils.showBad(activity, activity.getString(R.string.image_camera_failed));
            return null;
        }
        // The path is returned as soon as the camera starts; the photo is written later, and only
        // if the user keeps the shot.
        return file.getAbsolutePath();
    }

    /**
     * 删除文件，path为null或文件不存在时什么都不做
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns true only when a regular file was actually deleted; directories and missing
        // paths give false.
        return file.isFile() && file.delete();
    }

    /**
     * 在 Android/data/包名/files/Pictures 下建一个带时间的jpg文件，外部存储不可用时放在cache目录下
     */
    private static File createPhotoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to a camera folder in the cache dir when external files storage is missing or
        // its folder cannot be created, and returns null if that fails too.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getCacheDir(), "camera");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
        }
        // The millisecond part keeps two photos taken within the same second apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try {
            // A file that already exists under this name is reused rather than treated as an
            // error.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            XLog.e(e.toString());
            return null;
        }
        return file;
    }
}
