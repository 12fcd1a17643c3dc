/*
 * Full-screen image viewer started with an Intent that carries a list of image paths, a start
 * position and a flag for showing page dots. onCreate reads the extras, builds one dot per image,
 * feeds the paths to the SlideView and jumps to the start page. onPageSelected then moves the
 * white dot to the current page. Tapping an image or the area outside it closes the screen, and
 * every finish plays the exit animation.
 */
package net.quamebex.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.quamebex.base.R;
import net.quamebex.base.myview.photoview.SlideView;

/**
 * 显示图片的Activity
 */
public class PictureSlideActivity extends Activity implements ViewPager.OnPageChangeListener, SlideView.SlideViewItemClickListener {
    /**
     * Intent extra keys: a String ArrayList of image paths, a boolean for the dot bar, and an int
     * start index.
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String IS_SHOW_POINTS = "isShowPoints";
    public static final String CURRENT_POSITION = "first_position";
    private SlideView slideView;
    private LinearLayout linearLayout;
    private ImageView[] tips;
    private ArrayList<String> list;
    private boolean isShowPoints = false;
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation for this screen is paired with a silent one for the screen
        // underneath. finish uses the same two animations in reversed roles.
        overridePendingTransition(R.anim.image_in, R.anim.image_silent);
        // On 5.0 and later the content is laid out behind a transparent status bar. On 4.4 the
        // status bar is made translucent instead. Older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0及以上
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams
                        .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
        setContentView(R.layout.activity_picture_slide);
        slideView = findViewById(R.id.slideView);
        linearLayout = findViewById(R.id.linearLayout);
        //获取传过来的参数
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra(IMAGE_PATH);
        isShowPoints = intent.getBooleanExtra(IS_SHOW_POINTS, false);
        currentPosition = intent.getIntExtra(CURRENT_POSITION, 0);
        // Hiding the bar only sets it GONE. The dots are still built below and updated on page
        // changes.
        if (!isShowPoints) {
            //不显示点点
            linearLayout.setVisibility(View.GONE);
        }
        // An out-of-range start falls back to the first page. For example, 7 with 5 images becomes
        // 0.
        if (currentPosition < 0 || currentPosition >= list.size()) {
            currentPosition = 0;
        }
        tips = new ImageView[list.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Margins are in pixels, giving 10 pixels between neighbouring dots.
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            linearLayout.addView(imageView, layoutParams);
            tips[i] = imageView;
            // The first dot starts highlighted whatever the start position is. From then on the
            // highlight is set only by onPageSelected.
            if (i == 0) {
                tips[i].setImageResource(R.mipmap.ic_white);
            } else {
                tips[i].setImageResource(R.mipmap.ic_gray);
            }
        }
        slideView.setImageDatas(list);
        slideView.addOnPageChangeListener(this);
        slideView.setOnSlideViewItemClick(this);
        // Listeners are attached before jumping to the start page, so a page change caused by this
        // call can reach onPageSelected.
        slideView.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }

    /**
     * Marks the dot at selectItems white and every other dot gray. An index outside the array
     * leaves all dots gray.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.mipmap.ic_white);
            } else {
                tips[i].setImageResource(R.mipmap.ic_gray);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void itemClick(int pos) {
        finish();
    }

    @Override
    public void itemOutClick() {
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is applied after super.finish for every close, including both tap
        // callbacks.
        super.finish();
        overridePendingTransition(R.anim.image_silent, R.anim.image_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the slide view after super.onDestroy.
        slideView.removeOnPageChangeListener(this);
    }

}
