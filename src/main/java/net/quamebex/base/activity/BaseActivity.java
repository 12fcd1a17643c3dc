/*
 * Base screen that registers each instance with ActivityUtils, then sets up immersion, the layout
 * and ButterKnife bindings in a fixed order before calling the subclass hooks initData and
 * initView. onDestroy undoes the registration and the bindings. Runtime permissions go through
 * EasyPermissions. The caller's OnPermissionListener is held in a field until one of its callbacks
 * fires, and is then cleared.
 */
package net.quamebex.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvishew.xlog.XLog;

import java.util.Arrays;
import java.util.List;

import net.quamebex.base.myinterface.OnPermissionListener;
import net.quamebex.base.utils.ActivityUtils;
import net.quamebex.base.utils.ImmersionUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions
        .PermissionCallbacks {
    /**
     * Pending callback for the latest getPermissions call. It is set to null once it has been told
     * the outcome, so a later result cannot reach it twice.
     */
    private OnPermissionListener listener;
    /**
     * 黄油刀
     */
    private Unbinder mBinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before anything can fail, so the matching removeActivity in
        // onDestroy also covers the early-finish and exception paths.
        ActivityUtils.addActivity(this);
        try {
            // When the launcher starts the app again while its task already exists, this extra
            // non-root copy with a MAIN/LAUNCHER intent is closed so the existing task is shown
            // instead.
            if (!isTaskRoot()) {
                final Intent intent = getIntent();
                if (intent != null) {
                    final String action = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals
                            (action)) {
                        finish();
                        return;
                    }
                }
            }
            // Status bar setup runs before setContentView. findViewById is an empty hook that
            // subclasses may override once the layout is in place.
            initStatusBar();
            setContentView(getLayoutId());
            findViewById();
            // Binding needs the inflated layout, so it comes after setContentView and before the
            // subclass hooks that use bound views.
            mBinder = ButterKnife.bind(this);
            initData();
            initView();
        } catch (Exception e) {
            // A setup failure is logged and the screen closes, so it is not left open without
            // content or bindings.
            XLog.e(e.getMessage());
            finish();
        }
    }

    /**
     * 解绑
     */
    @Override
    protected void onDestroy() {
        // Null when onCreate finished early or failed before binding.
        if (mBinder != null) {
            mBinder.unbind();
        }
        ImmersionUtils.destroyImmersion(this);
        ActivityUtils.removeActivity(this);
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    /**
     * 初始化沉浸式
     */
    protected void initStatusBar() {
        ImmersionUtils.initImmersion(this, false);
    }

    /**
     * 设置layoutID
     */
    protected abstract int getLayoutId();

    /**
     * 找View
     */
    protected void findViewById() {
    }

    /**
     * 在setContentView与initView之间实现简单逻辑
     */
    protected abstract void initData();

    /**
     * 处理各种View的操作、重写各种回调
     */
    protected abstract void initView();

    /**
     * 若string为null，返回空字符串，不返回null
     *
     * @param string string
     * @return String
     */
    public String getString(String string) {
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * 权限申请
     *
     * @param permissions 需要申请的权限
     * @param listener    权限申请结果回调
     */
    public void getPermissions(String[] permissions, OnPermissionListener listener) {
        this.listener = listener;
        // Permissions are requested with code 1 and a rationale text. If every permission is
        // already held, the listener is answered at once without a prompt.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "应用需要获取相关权限", 1,
                    permissions);
        } else {
            if (this.listener != null) {
                this.listener.onPermissionOk();
                this.listener = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限拒绝
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(requestCode, Arrays.asList(permissions));
                return;
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (listener != null) {
            listener.onPermissionOk();
            listener = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (listener != null) {
            listener.onPermissionDeny();
            listener = null;
        }
    }

}
