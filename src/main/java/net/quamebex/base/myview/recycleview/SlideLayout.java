/*
 * A two-child row whose first child fills the layout and whose second child waits just outside one
 * edge, revealed by scrolling the layout itself. dispatchTouchEvent turns drags along the chosen
 * axis into scrollTo calls, clamped to the hidden child's size. On release it hands a snap, open
 * or closed, to a Scroller that computeScroll plays frame by frame. mIsScrolling and targetState
 * together decide what getSlideState reports, and an optional listener hears each drag step.
 */
package net.quamebex.base.myview.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import net.quamebex.base.R;

public class SlideLayout extends ViewGroup {

    /**
     * Direction values, read from the slideDirection attribute (default SLIDE_RIGHT), name the
     * edge the hidden child sits beyond; RIGHT and BOTTOM open with a positive scroll, LEFT and
     * TOP with a negative one.
     */
    private static final int SLIDE_RIGHT = 0;

    private static final int SLIDE_LEFT = 1;

    private static final int SLIDE_TOP = 2;

    private static final int SLIDE_BOTTOM = 3;

    public static final int STATE_CLOSE = 0;

    public static final int STATE_OPEN = 2;

    /**
     * Also used as the neutral value of targetState, meaning the state is worked out from the
     * scroll offset.
     */
    public static final int STATE_SLIDING = 1;

    private View mContentView;

    private View mSlideView;

    private Scroller mScroller;

    private int mLastX = 0;

    private int mLastY = 0;

    private int mSlideDirection;

    /**
     * Scroll distance past which a release opens the row; 0 means half the hidden child's size,
     * filled in by getSlideCriticalValue.
     */
    private int mSlideCriticalValue = 0;

    /**
     * True once a move has passed the touch slop in the current gesture, until release or cancel.
     */
    private boolean mIsScrolling = false;

    /**
     * Set by the open and close calls, and reset to STATE_SLIDING after each handled touch event
     * except ACTION_DOWN.
     */
    private int targetState = STATE_SLIDING;

    private boolean isCanSlide = true;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideLayout);
        mSlideDirection = ta.getInt(R.styleable.SlideLayout_slideDirection, SLIDE_RIGHT);
        mSlideCriticalValue = ta.getDimensionPixelSize(R.styleable.SlideLayout_slideCriticalValue, 0);
        ta.recycle();
        mScroller = new Scroller(context);
    }

    public int getSlideState() {
        int scroll = 0;
        // Mid-drag it reports sliding, whatever the offset.
        if (mIsScrolling) {
            return STATE_SLIDING;
        } else {
            if(targetState == STATE_SLIDING) {
                switch (mSlideDirection) {
                    case SLIDE_RIGHT:
                    case SLIDE_LEFT:
                        scroll = getScrollX();
                        break;
                    case SLIDE_TOP:
                    case SLIDE_BOTTOM:
                    default:
                        scroll = getScrollY();
                        break;
                }
                // Any non-zero offset counts as open, including one left part-way through a snap.
                if (scroll == 0) {
                    return SlideLayout.STATE_CLOSE;
                } else {
                    return SlideLayout.STATE_OPEN;
                }
            }else{
                // After smoothCloseSlide, scrollCloseSlide or smoothOpenSlide, the requested state
                // is reported even while the animation is still running.
                return targetState;
            }
        }
    }

    public void smoothCloseSlide() {
        targetState = STATE_CLOSE;
        smoothScrollTo(0, 0);
    }
    public void scrollCloseSlide() {
        targetState = STATE_CLOSE;
        // A 1 ms Scroller run, so the close ends almost at once but is still applied through
        // computeScroll.
        setScrollTo(0, 0);
    }

    public void smoothOpenSlide() {
        targetState = STATE_OPEN;
        // Needs a measured hidden child; before the first measure its size is 0 and the row does
        // not move.
        switch (mSlideDirection) {
            case SLIDE_RIGHT:
                smoothScrollTo(mSlideView.getMeasuredWidth(), 0);
                break;
            case SLIDE_LEFT:
                smoothScrollTo(-mSlideView.getMeasuredWidth(), 0);
                break;
            case SLIDE_TOP:
                smoothScrollTo(0, -mSlideView.getMeasuredHeight());
                break;
            case SLIDE_BOTTOM:
                smoothScrollTo(0, mSlideView.getMeasuredHeight());
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 becomes the content and child 1 the hidden slide view; any other count fails at
        // inflation.
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("SlideLayout only need contains two child (content and slide).");
        }
        mContentView = getChildAt(0);
        mSlideView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children get the parent's specs, but only the content's size sets this layout's
        // size, so the hidden child adds nothing.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                mContentView.getMeasuredWidth(),
                mContentView.getMeasuredHeight()
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mContentView.layout(
                0,
                0,
                getMeasuredWidth(),
                getMeasuredHeight()
        );
        switch (mSlideDirection) {
            case SLIDE_RIGHT:
                // For SLIDE_RIGHT, a 300 px wide row with a 120 px slide view places it from 300
                // to 420, fully shown at scrollX 120.
                mSlideView.layout(
                        getMeasuredWidth(),
                        0,
                        getMeasuredWidth() + mSlideView.getMeasuredWidth(),
                        getMeasuredHeight()
                );
                break;
            case SLIDE_LEFT:
                mSlideView.layout(
                        -mSlideView.getMeasuredWidth(),
                        0,
                        0,
                        getMeasuredHeight()
                );
                break;
            case SLIDE_TOP:
                mSlideView.layout(
                        0,
                        -mSlideView.getMeasuredHeight(),
                        getMeasuredWidth(),
                        0
                );
                break;
            case SLIDE_BOTTOM:
                mSlideView.layout(
                        0,
                        getMeasuredHeight(),
                        getMeasuredWidth(),
                        getMeasuredHeight() + mSlideView.getMeasuredHeight()
                );
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCanSlide) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int newX = 0;
            int newY = 0;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = (int) ev.getX();
                    mLastY = (int) ev.getY();
                    mIsScrolling = false;
                    // Stops a snap left running by the last release, so it cannot fight the drag.
                    mScroller.abortAnimation();
                    // Children still get the down event. Returning true keeps the rest of the
                    // gesture coming here even when no child takes it, and the early return also
                    // leaves targetState unchanged.
                    super.dispatchTouchEvent(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = x - mLastX;
                    int deltaY = y - mLastY;
                    int absDistance = 0;
                    switch (mSlideDirection) {
                        case SLIDE_RIGHT:
                        case SLIDE_LEFT:
                            // Movement along the slide axis minus movement across it. The drag
                            // starts only when this reaches the touch slop, so mostly vertical
                            // moves on a horizontal row stay with the list.
                            absDistance = Math.abs(deltaX) - Math.abs(deltaY);
                            break;
                        case SLIDE_TOP:
                        case SLIDE_BOTTOM:
                        default:
                            absDistance = Math.abs(deltaY) - Math.abs(deltaX);
                            break;
                    }
                    if (mIsScrolling || absDistance >= ViewConfiguration.getTouchSlop()) {
                        // Stops the parent list from taking the gesture once the row drag has
                        // begun.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        mIsScrolling = true;
                        switch (mSlideDirection) {
                            case SLIDE_RIGHT:
                                // Content follows the finger: a 30 px move left (deltaX -30) from
                                // scrollX 50 gives 80, which is then clamped to the range 0 to the
                                // slide width.
                                newX = scrollX - deltaX;
                                if (newX < 0) {
                                    newX = 0;
                                } else if (newX > mSlideView.getMeasuredWidth()) {
                                    newX = mSlideView.getMeasuredWidth();
                                }
                                break;
                            case SLIDE_LEFT:
                                newX = scrollX - deltaX;
                                if (newX < -mSlideView.getMeasuredWidth()) {
                                    newX = -mSlideView.getMeasuredWidth();
                                } else if (newX > 0) {
                                    newX = 0;
                                }
                                break;
                            case SLIDE_TOP:
                                newY = scrollY - deltaY;
                                if (newY < -mSlideView.getMeasuredHeight()) {
                                    newY = -mSlideView.getMeasuredHeight();
                                } else if (newY > 0) {
                                    newY = 0;
                                }
                                break;
                            case SLIDE_BOTTOM:
                                newY = scrollY - deltaY;
                                if (newY < 0) {
                                    newY = 0;
                                } else if (newY > mSlideView.getMeasuredHeight()) {
                                    newY = mSlideView.getMeasuredHeight();
                                }
                                break;
                        }
                        // The unused axis stays 0, so a horizontal row never keeps a vertical
                        // offset.
                        scrollTo(newX, newY);
                        if(listener != null){
                            // Fires on every drag step; SAdapter uses it to close the other rows.
                            listener.onScroll();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIsScrolling = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    switch (mSlideDirection) {
                        case SLIDE_RIGHT:
                            // Decided on the offset from before this event. With a 200 px slide
                            // view and no set value the threshold is 100, so a release at 120
                            // opens to 200 and one at 80 closes to 0.
                            if (scrollX > getSlideCriticalValue()) {
                                newX = mSlideView.getMeasuredWidth();
                            } else {
                                newX = 0;
                            }
                            break;
                        case SLIDE_LEFT:
                            if (scrollX < -getSlideCriticalValue()) {
                                newX = -mSlideView.getMeasuredWidth();
                            } else {
                                newX = 0;
                            }
                            break;
                        case SLIDE_TOP:
                            if (scrollY < -getSlideCriticalValue()) {
                                newY = -mSlideView.getMeasuredHeight();
                            } else {
                                newY = 0;
                            }
                            break;
                        case SLIDE_BOTTOM:
                            if (scrollY > getSlideCriticalValue()) {
                                newY = mSlideView.getMeasuredHeight();
                            } else {
                                newY = 0;
                            }
                            break;
                    }
                    smoothScrollTo(newX, newY);
                    break;
            }
            // Updated after every event, so each move's delta is measured from the previous move,
            // not from the down.
            mLastX = x;
            mLastY = y;
            targetState = STATE_SLIDING;
        }
        // Children also see every event; while mIsScrolling is set, onInterceptTouchEvent takes
        // the stream from them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScrolling || super.onInterceptTouchEvent(ev);
    }

    private int getSlideCriticalValue() {
        if (mSlideDirection == SLIDE_LEFT || mSlideDirection == SLIDE_RIGHT) {
            // Filled in once and cached, so a later size change of the hidden child does not move
            // the threshold.
            if (mSlideCriticalValue == 0) {
                mSlideCriticalValue = mSlideView.getMeasuredWidth() / 2;
            }
        } else {
            if (mSlideCriticalValue == 0) {
                mSlideCriticalValue = mSlideView.getMeasuredHeight() / 2;
            }
        }
        return mSlideCriticalValue;
    }

    private void smoothScrollTo(int endX, int endY) {
        int startX = getScrollX();
        int dx = endX - startX;
        int startY = getScrollY();
        int dy = endY - startY;
        // The duration is twice the straight-line distance, in milliseconds: a 120 px move takes
        // 240 ms.
        mScroller.startScroll(startX, startY, dx, dy, (int) (Math.abs(Math.sqrt(dx * dx + dy * dy)) * 2));
        // Invalidating makes the framework call computeScroll, which drives the animation.
        postInvalidate();
    }

    private void setScrollTo(int endX, int endY) {
        int startX = getScrollX();
        int dx = endX - startX;
        int startY = getScrollY();
        int dy = endY - startY;
        mScroller.startScroll(startX, startY, dx, dy, 1);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Applies the Scroller's current point each frame and asks for another frame until the
            // Scroller reports it has finished.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        listener = onScrollListener;
    }

    /**
     * When false, dispatchTouchEvent skips all drag handling and only passes events to the
     * children.
     */
    public void setCanSlide(boolean isCanSlide){
        this.isCanSlide = isCanSlide;
    }

}
