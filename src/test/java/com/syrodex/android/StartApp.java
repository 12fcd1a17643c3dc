/*
 * Robolectric run that starts the launcher activity, follows the intent it fires to build the next
 * activity, prints every visible text and WebView URL on that screen, and writes a PNG of the
 * window.
 */
package com.syrodex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrodex.android.newactivity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: the manifest's launcher, then the screen it opens. Prints the
 * texts on screen and saves a screenshot to target/screenshot.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, during which the splash is expected to start the
        // next screen.
        Activity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("launcher " + splash.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
        // The started intent is passed on, so any extras the splash sent reach the next screen.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = main.getWindow().getDecorView();
        print(root);
        // The qualifiers give a 360 by 640 dp screen at mdpi, where one dp is one pixel, so a
        // full-screen decor view gives a 360 by 640 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved to target/screenshot.png");
    }

    private static void print(View view) {
        // The walk is depth first, and a view that is not VISIBLE is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.webkit.WebView) {
            ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) view);
            System.out.println("web page: " + web.getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
