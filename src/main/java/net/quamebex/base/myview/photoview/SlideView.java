/*
 * A ViewPager that shows one image per page from a list of URLs. Each page is a full-size frame
 * with the image centred inside it. A tap on the image reports that page's position, and a tap on
 * the frame around the image reports an outside click.
 */
package net.quamebex.base.myview.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.base.utils.ImageLoad;

/**
 * 图片滑动浏览：每页一张图，点击图片或图片外区域回调
 */
public class SlideView extends ViewPager {
    private List<String> imageDatas = new ArrayList<>();
    private SlideViewItemClickListener listener;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDatas(List<String> datas) {
        // The caller's list is kept as is, not copied. A new adapter is set so that every page is
        // rebuilt from it.
        imageDatas = datas;
        setAdapter(new ImageAdapter());
    }

    public void setOnSlideViewItemClick(SlideViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface SlideViewItemClickListener {
        void itemClick(int pos);

        void itemOutClick();
    }

    /**
     * Builds one page for each URL at the index the pager asks for, and removes pages the pager
     * drops.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The frame fills the page, so any tap that misses the image reaches this listener.
            FrameLayout page = new FrameLayout(container.getContext());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemOutClick();
                    }
                }
            });
            ImageView imageView = new ImageView(container.getContext());
            // Together with the WRAP_CONTENT height below, the image is as tall as its aspect
            // ratio needs and is centred vertically.
            imageView.setAdjustViewBounds(true);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is fixed when the page is built. That is correct because a
                        // new list always comes with a new adapter.
                        listener.itemClick(position);
                    }
                }
            });
            page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ImageLoad.loadDefaultFit(container.getContext(), imageDatas.get(position), imageView);
            container.addView(page);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
