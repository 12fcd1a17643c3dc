/*
 * Callback for a permission request, which is told either that it was granted or that it was
 * denied.
 */
package net.quamebex.base.myinterface;

/**
 * 权限申请结果回调
 */
public interface OnPermissionListener {
    void onPermissionOk();

    void onPermissionDeny();
}
