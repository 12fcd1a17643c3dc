/*
 * Adapter base for rows that hold a SlideLayout: each bind records the holder and hooks the row's
 * slide layout so that dragging it closes every other recorded row. SRecycleView feeds touches
 * into onSlideLayoutSmoothClose, which closes open rows when a touch lands outside every slide
 * button. notifyDataSetChangedS snaps all rows shut before rebinding. Subclasses name the slide
 * layout id and button ids that every item view must contain.
 */
package net.quamebex.base.myview.recycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑的recycleView.Adapter实现类
 *
 * @param <T> ViewHolder
 */
public abstract class SAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every distinct holder ever bound, compared by identity; entries are never removed, so the
     * list grows up to the number of holders the RecyclerView creates.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();

    /**
     * 绑定ViewHolder的数据到View上
     *
     * @param holder ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Unchecked cast: the holders made by onCreateViewHolder must be of type T.
        onBindSlideViewHolder((T) holder, position);
        if(viewHolders.size() == 0){
            viewHolders.add(holder);
        }else{
            // A recycled holder that is bound again must not be added twice, or it would be
            // scanned and closed twice.
            boolean isAdd = false;
            for(RecyclerView.ViewHolder viewHolder:viewHolders){
                if(viewHolder == holder){
                    isAdd = true;
                    break;
                }
            }
            if(!isAdd){
                viewHolders.add(holder);
            }
        }
        final SlideLayout slideLayout = getSlideView(holder);
        // 滑动某一项时，关闭其他项的滑动布局
        slideLayout.setOnScrollListener(new SlideLayout.OnScrollListener() {
            @Override
            public void onScroll() {
                for (RecyclerView.ViewHolder viewHolder : viewHolders) {
                    if (getSlideView(viewHolder) != slideLayout) {
                        getSlideView(viewHolder).smoothCloseSlide();
                    }
                }
            }
        });
    }

    /**
     * RecycleView内部使用
     */
    public boolean onSlideLayoutSmoothClose(MotionEvent ev) {
        // Raw screen coordinates, to match getLocationOnScreen below.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        boolean isOutside = true;
        for(RecyclerView.ViewHolder holder:viewHolders) {
            for (int id : getSlideButtonIds()) {
                int[] location = new int[2];
                getView(holder, id).getLocationOnScreen(location);
                int left = location[0];
                int right = left + getView(holder, id).getWidth();
                int top = location[1];
                int bottom = top + getView(holder, id).getHeight();
                // Strict bounds: a touch exactly on a button's edge counts as outside.
                if (x > left && x < right && y < bottom && y > top) {
                    isOutside = false;
                    break;
                }
            }
        }

        boolean isClose = false;
        if(isOutside) {
            for (RecyclerView.ViewHolder holder:viewHolders) {
                if (getSlideView(holder).getSlideState() == SlideLayout.STATE_OPEN) {
                    getSlideView(holder).smoothCloseSlide();
                    isClose = true;
                }
            }
        }
        if (isClose) {
            // True only when the touch missed every button and at least one open row was closed,
            // which makes SRecycleView intercept the gesture.
            return isOutside;
        }
        return false;
    }

    /**
     * RecycleView数据刷新
     */
    public void notifyDataSetChangedS() {
        // Rows are snapped shut with the near-instant close before rebinding, so no row keeps an
        // open offset after the refresh.
        for(RecyclerView.ViewHolder holder:viewHolders) {
            getSlideView(holder).scrollCloseSlide();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否可滑动
     */
    public void setCanSlide(RecyclerView.ViewHolder holder,boolean isCanSlide){
        getSlideView(holder).setCanSlide(isCanSlide);
    }

    /**
     * 获取能够滑动的SlideLayout，由继承的子类指定具体是哪一个
     *
     * @param holder ViewHolder
     * @return SlideLayout
     */
    private SlideLayout getSlideView(RecyclerView.ViewHolder holder) {
        return holder.itemView.findViewById(getSlideLayoutId());
    }

    /**
     * 获取指定id的view
     *
     * @param id view的id
     * @return view
     */
    private View getView(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    /**
     * abstract
     */
    @NonNull
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindSlideViewHolder(final T holder, int position);

    @Override
    public abstract int getItemCount();

    protected abstract List<Integer> getSlideButtonIds();

    protected abstract int getSlideLayoutId();

}
