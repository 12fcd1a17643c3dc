/*
 * Converts images between bitmaps, files, network streams, raw bytes and Base64 text, mostly by
 * shrinking a JPEG until it fits a size in kilobytes. Decoding from a path goes through
 * getSmallBitmap, which reads the bounds first and samples the image down toward 480×800 before
 * the full decode. The shrinking loops re-encode from quality 100 in steps of 10 and stop at 10
 * even if the output is still larger than asked. Screen sizes come from DisplayMetrics read once
 * and kept in a static field.
 */
package net.quamebex.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.elvishew.xlog.XLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {


    /**
     * Base64.DEFAULT wraps lines. The regex then strips all whitespace, plus literal '*', which
     * Base64 output never contains, leaving a single unbroken line.
     */
    public static String byteToBase64(byte[] data) {
        byte[] bArray = Base64.encode(data, Base64.DEFAULT) ;
        String base64 = new String(bArray);
        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }

    /**
     * Decodes the bytes to a bitmap, then re-encodes it as JPEG, lowering quality by 10 while the
     * output exceeds maxSize kilobytes. Bytes that are not a decodable image make decodeByteArray
     * return null, and compress then throws.
     */
    public static String byteToBase64(byte[] data, int maxSize) {
        // 对读取的图片数据进行压缩
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size test uses integer division, so 300 KB plus 1023 bytes still counts as 300 and
        // passes a limit of 300. Quality runs 100, 90, down to 10, and at 10 the loop ends
        // whatever the size.
        while (baos.toByteArray().length / 1024 > maxSize && options > 10) {
            baos.reset();// 重置baos即清空baos
            options -= 10;
            b.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bArray = Base64.encode(baos.toByteArray(), Base64.DEFAULT) ;
        String base64 = new String(bArray);
        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }
    /**
     * Runs the same quality loop as the byte-array form, starting from an already decoded bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap, int specifiedSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > specifiedSize&&options>10) {
            baos.reset();// 重置baos即清空baos
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bArray = Base64.encode(baos.toByteArray(), Base64.DEFAULT) ;
        String base64 = new String(bArray);
        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }
    /**
     * Samples the file down through getSmallBitmap before the quality loop, so both pixel size and
     * JPEG quality can drop.
     */
    public static String pathToBase64String(String path, int specifiedSize) {

        Bitmap b =getSmallBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > specifiedSize&&options>10) {
            baos.reset();// 重置baos即清空baos
            options -= 10;
            b.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bArray = Base64.encode(baos.toByteArray(), Base64.DEFAULT) ;
        String base64 = new String(bArray);
        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }
    /**
     * Encodes once at the given quality with no size limit. Unlike the other Base64 helpers, it
     * keeps the line breaks that Base64.DEFAULT inserts.
     */
    public static String pathToBase64(String path, int quality){
        Bitmap photoBitmap = getSmallBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将图片压缩到流中
        byte[] bitmapBytes = baos.toByteArray();// 将图片流转为字节数组
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }
    /**
     * Returns the JPEG bytes themselves rather than Base64 text, so the limit applies to the
     * binary size.
     */
    public static byte[] pathToByte(String path, int specifiedSize) {

        Bitmap b =getSmallBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > specifiedSize&&options>10) {
            baos.reset();// 重置baos即清空baos
            options -= 10;
            b.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }
/**
     * 将base64转换成Bitmap
     *
     * @param base64Info
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Info) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        // Decoded bytes that are not an image give a null Bitmap.
        byte[] decode = Base64.decode(base64Info, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
    /**
     * The first decode only fills outWidth and outHeight. The second decodes pixels at
     * 1/inSampleSize of each side. A file that cannot be decoded ends in a null result.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
    /**
     * Rounds the ratio of source to target on each side and keeps the smaller one. A 1440×2560
     * image gives round(1440/480)=3 and round(2560/800)=round(3.2)=3, so 3. An image of 500×810
     * gives ratios that round to 1, so it is not sampled down.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    /**
     * Reads the whole GET response into memory with a 5-second connect timeout, then
     * Base64-encodes it, keeping line breaks. An IOException is logged and the method returns
     * null. This covers an HTTP error status raised by getInputStream, and a malformed URL, since
     * MalformedURLException is an IOException.
     */
    public static String urlImageToBase64(String urlStr) throws IOException {
        String base64 = null;
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            byte[] bytes = new byte[1024];
            conn = (HttpURLConnection) url.openConnection();
            // 表示从服务器获取数据
            conn.setRequestMethod("GET");
            // 设置连接超时为5秒
            conn.setConnectTimeout(5000);
            // 获取服务器返回的数据流
            InputStream inStream = conn.getInputStream();
            int len = -1;
            // read returns -1 only at end of stream. Each pass copies just the len bytes that were
            // actually filled.
            while ((len = inStream.read(bytes)) != -1) {
                byteOutStream.write(bytes, 0, len);
            }
           base64 = Base64.encodeToString(byteOutStream.toByteArray(), Base64.DEFAULT);
           inStream.close();

        } catch (IOException e) {
            XLog.e(e.getMessage());
        } finally {
            // Also frees the stream when a read fails before inStream.close().
            if (conn != null) {
                conn.disconnect();
            }
        }
        return base64;
    }
// 旋转90 度的正确 方式
    public static String convertRotated(byte[] bytes){
        // Flipping vertically and then horizontally equals a 180-degree turn. Adding -90 degrees
        // gives a net turn of 90 degrees, so a w×h picture becomes h×w.
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // The target is created h wide and w tall to match the turned image.
        Bitmap b= Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(b);
        Matrix m = new Matrix();
        m.postScale(1, -1);   //镜像垂直翻转
        m.postScale(-1, 1);   //镜像水平翻转
        m.postRotate(-90);  //旋转-90度
        bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
        // The turned h×w image is drawn at its own size.
        cv.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, h, w), null);
         // The result goes through bitmapToBase64's quality loop with a 300 KB limit.
         return bitmapToBase64(b,300);
    }

    /**
     * Mirrors the picture left to right, then applies the 300 KB quality loop and returns
     * single-line Base64.
     */
    public  static String convert(byte[] data){
        // 对读取的图片数据进行压缩
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix m=new Matrix();
        m.postScale(-1,1);   //镜像水平翻转
        b = Bitmap.createBitmap(b, 0, 0, w, h, m,true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 300 && options > 10) {
            baos.reset();// 重置baos即清空baos
            options -= 10;
            b.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bArray = Base64.encode(baos.toByteArray(), Base64.DEFAULT) ;
        String base64 = new String(bArray);

        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }
    /**
     * Direction value for getPixbyPercent that selects the screen width. Any other value selects
     * the height.
     */
    public static final int HORIZONTAL = 0;
    /**
     * Filled on the first getDisplayMetrics call and returned unchanged afterwards, whichever
     * activity later calls pass.
     */
    private static DisplayMetrics dm = null;


    /**
     * @param filepath 图片路径
     * @param size  需要压缩的打小
     * @return
     */
    public static String compressToSpecifiedDimension(String filepath, int size) {

        // The limit here is on the length of the Base64 text, which is about 4/3 of the JPEG size
        // plus line breaks, and quality starts at 90.
        Bitmap bitmap = getSmallBitmap(filepath);
        ByteArrayOutputStream baosbb = new ByteArrayOutputStream();
        ByteArrayOutputStream baosOptions = new ByteArrayOutputStream();
        //设置压缩的起始质量
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baosbb);
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baosOptions);
        String base64 = Base64.encodeToString(baosOptions.toByteArray(), Base64.DEFAULT);
        // Quality steps 90, 80, down to 10. When it would reach 0, the loop breaks and returns the
        // text encoded at quality 10.
        while (base64.length() / 1024 > size) {
            baosbb.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baosbb);
            //每次都减少10
            options -= 10;
            if (options <= 0) break;
            baosOptions.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baosOptions);
            base64 = Base64.encodeToString(baosOptions.toByteArray(), Base64.DEFAULT);
        }

        return base64;
    }

    /**
     * Scales each side by its own factor, so the aspect ratio changes unless the two factors
     * match. Scaling 1000×500 to 500×500 gives factors 0.5 and 1.
     */
    public static Bitmap compressBitmapSize(Bitmap bitmap,double newWidth,double newHeight){
        //获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        //创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        //计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        //缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix,true);
        return  bitmap;
    }
    /**
     * 根据百分比获得屏幕的高 横向或者纵向
     *
     * @return
     */
    public static int getPixbyPercent(double per, Activity act, int direction) {
        // per is a fraction, not a percent. 0.5 on a 1080-pixel-wide screen gives 540, and the
        // cast truncates, so 0.333 gives 359.64 and then 359.
        int result = 0;
        DisplayMetrics dm = getDisplayMetrics(act);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if (direction == HORIZONTAL) {
            result = (int) (widthPixels * per);
        } else {
            result = (int) (heightPixels * per);
        }
        return result;
    }

    /**
     * 获取屏幕信息
     */
    private static DisplayMetrics getDisplayMetrics(Activity act) {
        if (dm == null) {
            dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * The network call runs on a new thread, so it raises no NetworkOnMainThreadException even
     * when the caller is the main thread. join still blocks the caller until the download ends.
     */
    public static Bitmap returnBitMap(final String url) {

        // A one-element array lets the anonymous Runnable hand back its result, because a captured
        // local must be effectively final.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {

                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Stays null when the URL is malformed, the connection fails, the stream is not an image
        // or the wait is interrupted.
        return bitmap[0];
    }
}
