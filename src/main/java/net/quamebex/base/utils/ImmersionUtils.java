/*
 * Configures an Activity's status bar through the ImmersionBar library. The settings cover its
 * color, whether its icons and text are dark, whether the layout is placed below it and how the
 * soft keyboard moves the window. Every setup except the H5 one starts with reset(), so earlier
 * settings do not carry over, and each ends with init(). Several setups choose their colors by
 * whether dark status text is supported, using a gray bar with light text when it is not.
 * destroyImmersion releases the bar, and getStatusHeight reads the system status bar height on its
 * own.
 */
package net.quamebex.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;

import net.quamebex.base.R;

public class ImmersionUtils {
    /**
     * 是否支持状态栏字体变色
     * @return  是否支持
     */
    public static boolean isSupportStatusBarDarkFont() {
        // Its result decides which branch each color-aware setup below takes.
        return ImmersionBar.isSupportStatusBarDarkFont();
    }


    /**
     * 默认状态栏
     * @param mActivity  Activity对象
     * */
    public static void initImmersion(Activity mActivity){
        // Resets to the library defaults and applies them with no further settings.
        ImmersionBar.with(mActivity)
                .reset()
                .init();
    }

    /**
     * SOFT_INPUT_ADJUST_PAN pans the window so that a focused field stays above the keyboard,
     * rather than resizing the layout.
     */
    public static void initImmersion(Activity mActivity, boolean isIconBlack){
        ImmersionBar.with(mActivity)
                .reset()
                .statusBarDarkFont(isIconBlack)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    /**
     * 根据颜色设置状态栏，并且设置是置顶还是保持页面的距离
     * @param mActivity   Activity对象
     * @param isIconBlack  是否需要图标变成黑色
     * @param color      颜色
     */
    public static void initImmersion(Activity mActivity, boolean isIconBlack, int color){
        // color goes to statusBarColor, so it is a color resource id. fitsSystemWindows(true)
        // keeps content below the bar.
        ImmersionBar.with(mActivity)
                .reset()
                .statusBarDarkFont(isIconBlack)
                .statusBarColor(color)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 只适用于原生页面或者Fragment的时候传递statusColor
     * @param mActivity  Activity对象
     */
    public static void initImmersionForNative(Activity mActivity){
        // This setup sets keyboardMode without keyboardEnable, whereas initImmersion(Activity,
        // boolean) sets both.
        if (isSupportStatusBarDarkFont()) {
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColor(R.color.status_color_white)
                    .statusBarDarkFont(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，bar占据位置
                    .init();
        }else {
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColor(R.color.status_color_gray)
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * 内部颜色init color
     * @param mActivity  Activity对象
     * @param isBlackFont  状态栏字体颜色是否是黑色
     */
    public static void initImmersionForColor(Activity mActivity, boolean isBlackFont){
        // The supported branch uses a light blue bar and the given font choice. The gray fallback
        // sets no keyboardMode.
        if (isSupportStatusBarDarkFont()) {
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColor(R.color.text_blue_light)
                    .statusBarDarkFont(isBlackFont)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .fitsSystemWindows(true)
                    .init();
        }else {
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColor(R.color.status_color_gray)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * 内部颜色init color
     * @param mActivity  Activity对象
     * @param isBlackFont  状态栏字体颜色是否是黑色
     * @param colorID  颜色取值
     */
    @SuppressLint("ResourceType")
    public static void initImmersionForColor(Activity mActivity, boolean isBlackFont, int colorID){
        // colorID is a color value (MXXCBaseActivity passes getColor's result), not a resource id.
        if (isSupportStatusBarDarkFont()) {
            // Neither branch sets keyboardMode. Only this branch uses a raw color value, through
            // statusBarColorInt.
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColorInt(colorID)
                    .statusBarDarkFont(isBlackFont)
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }else {
            ImmersionBar.with(mActivity)
                    .reset()
                    .statusBarColor(R.color.status_color_gray)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * Unlike the other setups, this one calls no reset() before applying its colors.
     */
    public static void initImmersionForH5(Activity mActivity){
        if (isSupportStatusBarDarkFont()){
            ImmersionBar.with(mActivity)
                    .statusBarColor(R.color.status_color_white)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }else {
            ImmersionBar.with(mActivity)
                    .statusBarColor(R.color.status_color_gray)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * 获取状态栏的高度
     * @return
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no status_bar_height dimension, and
        // the result then stays 0. Otherwise it is the height in pixels for this device.
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 解除绑定防止内存泄露
     * */
    public static void destroyImmersion(Activity mActivity){
        // Pairs with the init() calls above for the same activity.
        ImmersionBar.with(mActivity).destroy();
    }

}
