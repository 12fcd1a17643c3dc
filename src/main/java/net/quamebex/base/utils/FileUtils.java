/*
 * Downloads an image with OkHttp on a new thread and writes it to a timestamped JPEG file. The
 * file goes either in the app's own pictures folder, for sharing, or in the public Pictures
 * folder, which is then scanned so that galleries see it. The outcome is posted back to the main
 * thread as a success flag, a message and the saved path.
 */
package net.quamebex.base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片下载保存
 */
public class FileUtils {
    /**
     * A single client shared by every download, so connections can be reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface SaveFileResult {
        void onResult(boolean success, String msg, String path);
    }

    /**
     * 在后台下载图片，结果回到主线程
     *
     * @param isShare true 存到应用自己的目录用于分享，false 存到相册(Pictures)并通知媒体库
     */
    public static void downloadImg(Context context, final int position, final String url, final boolean isShare,
                                   final SaveFileResult result) {
        // The application context is used so the worker thread holds no reference to the caller's
        // activity.
        final Context appContext = context.getApplicationContext();
        // Callbacks are posted to the main looper so the result can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String msg;
                String path = null;
                // try-with-resources closes the response on every path, including when an
                // exception is thrown.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception, so it ends in the same
                        // failure branch as network errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    // If the chosen directory is null, mkdirs throws, and that also ends in the
                    // failure branch below.
                    File dir = isShare ? appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // The time plus the position keeps names distinct when several images are
                    // saved at once, e.g. position 3 gives img_<millis>_3.jpg. The .jpg extension
                    // is used whatever the downloaded format is.
                    File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + position + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The whole body is loaded into memory before writing.
                        out.write(response.body().bytes());
                    }
                    path = file.getAbsolutePath();
                    if (!isShare) {
                        // Only gallery saves are scanned, and both callback arguments are null
                        // because the result is not awaited.
                        MediaScannerConnection.scanFile(appContext, new String[]{path}, null, null);
                    }
                    success = true;
                    msg = "保存成功";
                } catch (Exception e) {
                    msg = "图片保存失败！";
                }
                // Final copies, so the main-thread runnable can capture them.
                final boolean rs = success;
                final String message = msg;
                final String savePath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(rs, message, savePath);
                    }
                });
            }
        }).start();
    }
}
