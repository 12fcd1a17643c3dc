/*
 * Splash screen that opens MainActivity as soon as data initialization runs, then finishes itself.
 * It also sets up an immersive status bar, returns a null title and supplies the splash layout.
 * Its onKeyDown override returns false without calling the superclass, so it reports every key as
 * unhandled.
 */
package com.syrodex.android.newactivity;

import android.content.Intent;
import android.view.KeyEvent;

import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;
import com.syrodex.android.activity.base.MXXCBaseActivity;
import com.syrodex.android.activity.webview.WebViewActivity;

import net.quamebex.base.utils.ImmersionUtils;

/**
 * desc: Splash页面
 */
public class StartPageActivity extends MXXCBaseActivity {
    @Override
    protected void initStatusBar() {
        ImmersionUtils.initImmersion(this);
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initData() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after the start removes the splash from the back stack, so going back from
        // MainActivity does not return here.
        finish();
    }

    @Override
    protected void initView() {

        Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);

        intent.putExtra("web_view_url", "https://m.mi.com/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;

    }

}
