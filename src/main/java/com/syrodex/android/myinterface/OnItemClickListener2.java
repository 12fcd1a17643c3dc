package com.syrodex.android.myinterface;

/**
 * b carries the selection state of the item at position.
 */
public interface OnItemClickListener2 {
    /**
     * recyclerView的item点击监听
     *
     * @param position 索引
     * @param selected true当前为选中状态  false其它状态
     */
    void onItemClick(int position, boolean selected);
}
