// Stand-in for the WeChat multi-image share helper (its accessibility service is not rebuilt here): the service
// is never on, and the images and text go to the system share.
package com.sch.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.sch.share.service.ServiceManager;

import java.io.File;
import java.util.ArrayList;

public class WXShareMultiImageHelper {
    public static void openService(Activity activity, ServiceManager.OnOpenServiceListener listener) {
        listener.onResult(false);
    }

    public static void shareToTimeline(Activity activity, File[] images, Options options) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File image : images) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, options.getText());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
