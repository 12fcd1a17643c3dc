/*
 * Supplies the pull-up footer for the SpringView library. getView inflates the footer layout into
 * the container and caches the title and progress bar. The drag and animation callbacks then only
 * change the title text and the visibility of those two widgets. Because of that, getView must run
 * before onLimitDes, onStartAnim or onFinishAnim, since those methods use the cached fields.
 */
package net.quamebex.base.myview.springview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;

import net.quamebex.base.R;

/**
 * 这是一个默认的footer
 */
public class DefaultFooter extends BaseFooter {
    /**
     * Kept only so getView can resolve rotationSrc into a drawable.
     */
    private Context context;

    //attrs
    private int rotationSrc;

    //widget
    private ProgressBar footerProgressbar;
    private TextView footerTitle;

    public DefaultFooter(Context context) {
        this(context, R.drawable.base_progressbar);
    }

    public DefaultFooter(Context context, int rotationSrc) {
        this.context = context;
        this.rotationSrc = rotationSrc;
    }

    /**
     * Because attachToRoot is true, inflate returns container itself, so the findViewById lookups
     * below search the whole container.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        //加载 footer view 并添加到父布局
        View footerView = inflater.inflate(R.layout.default_footer, container, true);
        //初始化控件
        footerTitle = footerView.findViewById(R.id.default_footer_title);
        footerProgressbar = footerView.findViewById(R.id.default_footer_progressbar);
        //设置progress样式
        footerProgressbar.setIndeterminateDrawable(ContextCompat.getDrawable(context, rotationSrc));
        return footerView;
    }

    /**
     * Left empty, so starting a drag changes nothing in the footer.
     */
    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        //根据是否超出限制高度切换提示文字
        if (upORdown) {
            // Shown while upORdown is true, telling the user that releasing now will load more.
            footerTitle.setText("松开载入更多");
        } else {
            footerTitle.setText("查看更多");
        }
    }

    @Override
    public void onStartAnim() {
        //这里设置启动加载动画时的界面
        footerTitle.setText("正在加载...");
        footerTitle.setVisibility(View.VISIBLE);
        footerProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        //这里设置刷新完成时的界面
        footerTitle.setText("查看更多");
        footerTitle.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's layout space reserved between loads.
        footerProgressbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }
}
