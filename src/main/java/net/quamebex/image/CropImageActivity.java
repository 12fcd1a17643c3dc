/*
 * Crop screen that decodes the image at EXTRA_CROP_PATH, downscaling it for the screen and turning
 * it upright from its EXIF orientation, and shows it in a ClipImageView. Confirm cuts the centred
 * square, whose side is the shorter side, from that decoded bitmap and writes it to the cache
 * directory. The file path is returned as EXTRA_SAVE_PATH with RESULT_OK. Cancel, back, or an
 * image that cannot be decoded end with RESULT_CANCELED. Subclasses switch to a circular PNG crop
 * by overriding isCircle.
 */
package net.quamebex.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.quamebex.base.activity.BaseActivity;
import net.quamebex.base.utils.ImmersionUtils;
import net.quamebex.base.utils.ToastUtils;

/**
 * 裁剪图片：显示EXTRA_CROP_PATH的图片，确定后把居中的正方形保存到cache目录，
 * 路径以EXTRA_SAVE_PATH返回（RESULT_OK）；取消或返回键为RESULT_CANCELED。
 * 本页裁剪为方形（JPEG），圆形见CropViewActivity。
 */
public class CropImageActivity extends BaseActivity {
    public static final String EXTRA_CROP_PATH = "crop_path";
    public static final String EXTRA_IS_CIRCLE = "is_circle";
    public static final String EXTRA_SAVE_PATH = "save_path";

    private ClipImageView clipImageView;
    /**
     * The decoded and rotated image that is both displayed and cropped, so the crop matches what
     * the user sees.
     */
    private Bitmap bitmap;

    @Override
    protected void initStatusBar() {
        ImmersionUtils.initImmersionForNative(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra(EXTRA_CROP_PATH);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer screen side is the size target, e.g. 1920 on a 1080x1920 screen.
        bitmap = decodeBitmap(path, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    protected void initView() {
        // The buttons are wired before the bitmap check, although the failure path finishes the
        // screen right away.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        clipImageView = findViewById(R.id.clip_image);
        // If decoding failed, the screen shows a toast and closes with RESULT_CANCELED. The return
        // skips setImage.
        if (bitmap == null) {
            ToastUtils.showBad(this, getString(R.string.image_load_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImageView.setImage(bitmap, isCircle());
    }

    /**
     * 是否圆形裁剪，本页为方形
     */
    protected boolean isCircle() {
        return false;
    }

    private void save() {
        // Guards against a confirm tap when no image was decoded.
        if (bitmap == null) {
            return;
        }
        boolean circle = isCircle();
        Bitmap cropped = crop(bitmap, circle);
        // The timestamped name keeps earlier crops from being overwritten. PNG is used for circles
        // so the transparent corners survive, because JPEG has no alpha.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            if (circle) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can try again or cancel.
            XLog.e(e.toString());
            ToastUtils.showBad(this, getString(R.string.image_crop_failed));
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_SAVE_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 取居中的正方形（边长为短边）；circle时圆外透明
     */
    static Bitmap crop(Bitmap source, boolean circle) {
        // Example: a 3000x2000 source gives side 2000, left 500 and top 0, so the middle 2000x2000
        // is kept.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        if (!circle) {
            return Bitmap.createBitmap(source, left, top, side, side);
        }
        // ARGB_8888 with alpha, so everything outside the circle stays transparent.
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Drawing an opaque circle first marks the pixels that SRC_IN will keep.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // SRC_IN draws the source only where the circle already has pixels, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }

    /**
     * 按2的幂采样解码，长边缩到maxSize至2*maxSize之间（小图不缩），并按照片的EXIF方向转正
     */
    static Bitmap decodeBitmap(String path, int maxSize) {
        // An empty path, or a path that does not point to a file, returns null before any
        // decoding.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the decoder cannot read a size, the file is not a decodable image, and null is
        // returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        if (maxSize <= 0) {
            // Falls back to 1280 when the caller passes 0 or a negative size.
            maxSize = 1280;
        }
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // The sample size doubles while halving again would still leave the long side at least
        // maxSize. Example: long side 4000 with maxSize 1920 gives 2, because 4000/2 = 2000 is at
        // least 1920 but 4000/4 = 1000 is not, so about 2000 is decoded. A long side of 1000 stays
        // at 1.
        while (longSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Rotates with filtering, so for 90 or 270 degrees the width and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Converts the EXIF orientation tag to a clockwise rotation in degrees. Mirrored orientations,
     * a missing tag, or any read error give 0, so the image is used as decoded.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
