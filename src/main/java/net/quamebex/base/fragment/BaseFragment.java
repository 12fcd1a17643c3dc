/*
 * Base fragment that inflates the subclass's layout, binds ButterKnife fields to it, and then
 * calls initData and initView in that order before returning the view. The bindings are released
 * when the view is destroyed. Permission requests are passed on to the host activity, which must
 * be a BaseActivity.
 */
package net.quamebex.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.quamebex.base.activity.BaseActivity;
import net.quamebex.base.myinterface.OnPermissionListener;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 黄油刀
     */
    private Unbinder mBinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initData and initView, so both can already use the bound view
        // fields.
        mBinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view references once the view is gone. Nulling the binder
        // makes a repeated call do nothing.
        super.onDestroyView();
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
    }

    /**
     * 设置layoutID
     */
    protected abstract int getLayoutId();

    /**
     * 在inflate与initView之间实现简单逻辑
     */
    protected abstract void initData();

    /**
     * 处理各种View的操作
     */
    protected abstract void initView();

    /**
     * 权限申请，交给宿主Activity处理
     */
    public void getPermissions(String[] permissions, OnPermissionListener listener) {
        ((BaseActivity) getActivity()).getPermissions(permissions, listener);
    }
}
