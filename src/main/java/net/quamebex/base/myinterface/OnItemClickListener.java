/*
 * Callback for a tapped list row, which receives the row position and the clicked view.
 */
package net.quamebex.base.myinterface;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
