/*
 * Loads an image into an ImageView through Glide, either scaled to fit inside the view or
 * center-cropped to fill it, with R.mipmap.empty as placeholder and fallback. Each public method
 * hands the application context to a private overload that picks the source and the decoding. An
 * existing local path is loaded as a File and anything else as a URL string. A path whose text
 * after the last dot is "gif" is decoded as an animated GIF. Both overloads cache on disk with
 * DiskCacheStrategy.ALL and cross-fade the image in.
 */
package net.quamebex.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import net.quamebex.base.R;

public class ImageLoad {
    /**
     * Serves as both the image shown while loading and the image shown when the source is null.
     */
    private static final int DEFAULT_BG = R.mipmap.empty;

    public static void loadDefaultFit(Context ctx, String url, ImageView imageView) {
        // Glide.with on the application context ties the request to the application's lifecycle
        // rather than to the calling activity's.
        loadDefaultFit(ctx.getApplicationContext(), url, imageView, DEFAULT_BG, DEFAULT_BG);
    }

    private static void loadDefaultFit(Context ctx, String url, ImageView imageView, int placeholderId, int fallback) {
        ctx = ctx.getApplicationContext();
        // An existing local file is loaded as a File, and anything else goes to Glide as a URL
        // string, a null url included, for which Glide shows the fallback.
        if (isExistingFile(url)) {
            // For "/sdcard/a.GIF", getLastType yields "gif", so the animated-GIF branch runs. A
            // path with no dot yields "" and takes the still-image branch.
            if (getLastType(url).toLowerCase().equals("gif")) {
                Glide.with(ctx).load(new File(url)).asGif().fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            } else {
                Glide.with(ctx).load(new File(url)).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            }
        } else {
            if (getLastType(url).toLowerCase().equals("gif")) {
                Glide.with(ctx).load(url).asGif().fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            } else {
                Glide.with(ctx).load(url).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            }
        }
    }

    public static void loadDefaultCrop(Context ctx, String url, ImageView imageView) {
        loadDefaultCrop(ctx.getApplicationContext(), url, imageView, DEFAULT_BG, DEFAULT_BG);
    }

    /**
     * Unlike loadDefaultFit, this overload uses ctx as given, but its only caller already passes
     * the application context.
     */
    private static void loadDefaultCrop(Context ctx, String url, ImageView imageView, int placeholderId, int fallback) {
        if (isExistingFile(url)) {
            if (getLastType(url).toLowerCase().equals("gif")) {
                Glide.with(ctx).load(new File(url)).asGif().centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            } else {
                Glide.with(ctx).load(new File(url)).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            }
        } else {
            if (getLastType(url).toLowerCase().equals("gif")) {
                Glide.with(ctx).load(url).asGif().centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            } else {
                Glide.with(ctx).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).fallback(fallback).into(imageView);
            }
        }

    }

    /**
     * Returns the lower-cased text after the last dot, or "" for null, empty or dotless input, so
     * "x.tar.PNG" gives "png". A dot in a directory name counts as well: "/a.b/c" gives "b/c".
     */
    private static String getLastType(String url) {
        String type = "";
        if (url != null && !url.equals("")) {
            int index = url.lastIndexOf(".");
            if (index != -1) {
                type = url.substring(index + 1).toLowerCase();
            }
        }
        return type;
    }

    private static boolean isExistingFile(String path) {
        // A null address is no local file; Glide then shows the fallback image.
        if (path == null) {
            return false;
        }
        // File.exists is true for a directory as well as a file.
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
