/*
 * Places the head, the content and the foot one above another, shifted together by pullDistance in
 * onLayout. dispatchTouchEvent turns finger moves at the content's top or bottom into pullDistance
 * changes and moves state between INIT and the release states. On release, moveTo animates to hold
 * the head or foot open and the listener is called. The finish methods show the result for one
 * second, then move back to rest, and reaching zero resets both head and foot. The first XML child
 * must implement Pullable.
 */
package cn.drabeto.outsourcing.ailihui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.R;

/**
 * Holds one Pullable content view between a head (pull down to refresh) and a foot (pull up to load
 * more). Releasing once the head or foot shows whole calls the listener; refreshFinish and
 * loadmoreFinish show the result and bring the content back.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Results passed to refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as
     * a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Finger moves are honoured only in INIT and the two release states. REFRESHING and LOADING
     * last until a finish call sets DONE, and DONE lasts until the move back reaches zero and sets
     * INIT.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state = INIT;
    private OnRefreshListener listener;
    /** How far the content is moved: down while positive (head), up while negative (foot). */
    private float pullDistance;
    /**
     * Y of the previous event, updated on every move even while pulls are ignored, so a pull that
     * starts mid-gesture measures from the latest position rather than the down point.
     */
    private float lastY;
    /**
     * True once this gesture has moved the content; it decides whether the release is consumed
     * here and whether the children have already been sent a cancel.
     */
    private boolean pulling;
    /**
     * The single running move; a new moveTo and the start of a new pull both cancel it.
     */
    private ValueAnimator animator;

    private View content;
    private View headView;
    private View pullIcon;
    private View refreshingIcon;
    private TextView stateText;
    private ImageView stateImage;
    private View loadmoreView;
    private View pullupIcon;
    private View loadingIcon;
    private TextView loadStateText;
    private ImageView loadStateImage;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs before the head and foot are added, so index 0 is the content
        // declared in XML.
        content = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headView = inflater.inflate(R.layout.refresh_head, this, false);
        loadmoreView = inflater.inflate(R.layout.load_more, this, false);
        addView(headView);
        addView(loadmoreView);
        pullIcon = headView.findViewById(R.id.pull_icon);
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        stateText = (TextView) headView.findViewById(R.id.state_tv);
        stateImage = (ImageView) headView.findViewById(R.id.state_iv);
        pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
        loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
        loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        loadStateImage = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the parent's specs; onLayout relies on these measured heights for the
        // pull thresholds and positions.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are ignored. For example, with a head height of 150 and
        // pullDistance 80, the head spans -70 to 80, the content starts at 80 and the foot sits
        // right below it. Parts pushed outside the bounds are clipped.
        int top = (int) pullDistance;
        int bottom = top + content.getMeasuredHeight();
        headView.layout(0, top - headView.getMeasuredHeight(), headView.getMeasuredWidth(), top);
        content.layout(0, top, content.getMeasuredWidth(), bottom);
        loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its speed.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // During refreshing, loading or showing a result, the move is passed to the
                // content as usual.
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                // Throws ClassCastException if the content does not implement Pullable.
                Pullable pullable = (Pullable) content;
                // A distance already above zero keeps driving the head even when the finger goes
                // back up, and max clamps it at zero, so the head must close before the foot can
                // open. Starting a pull needs the distance at exactly zero and the content's
                // consent. For example, with a 150 head, 160 means release to refresh and dropping
                // back to 140 returns to INIT.
                if (pullDistance > 0 || (pullDistance == 0 && dy > 0 && pullable.canPullDown())) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    setState(pullDistance >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                } else if (pullDistance < 0 || (pullDistance == 0 && dy < 0 && pullable.canPullUp())) {
                    pullDistance = Math.min(0, pullDistance + dy);
                    setState(-pullDistance >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                } else {
                    // At rest, with the content unable to be pulled, the content scrolls normally.
                    break;
                }
                if (!pulling) {
                    // The finger takes over from a move back, and the content stops scrolling or
                    // pressing its items while it is pulled.
                    pulling = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    // A copy is changed so that ev is left intact. Going through super delivers
                    // the cancel to the children only, and the copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Re-runs onLayout with the new distance, and consuming the move keeps it from the
                // content.
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never pulled reaches the children unchanged, for example as a
                // tap.
                if (!pulling) {
                    break;
                }
                pulling = false;
                // ACTION_CANCEL counts as a release too, so a cancelled gesture past the threshold
                // still starts a refresh. The head is held fully open while refreshing. With no
                // listener, it stays refreshing until refreshFinish is called.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    moveTo(headView.getMeasuredHeight());
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    moveTo(-loadmoreView.getMeasuredHeight());
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    // A pull short of the threshold just returns to rest; state is already INIT.
                    moveTo(0);
                }
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Ends a refresh with SUCCEED or FAIL; does nothing unless refreshing. */
    public void refreshFinish(int refreshResult) {
        // A call in any other state is ignored; for example, refreshFinish while loading does
        // nothing.
        if (state != REFRESHING) {
            return;
        }
        showResult(refreshingIcon, stateText, stateImage, refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail,
                refreshResult == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
    }

    /** Ends a load more with SUCCEED or FAIL; does nothing unless loading. */
    public void loadmoreFinish(int loadResult) {
        if (state != LOADING) {
            return;
        }
        showResult(loadingIcon, loadStateText, loadStateImage, loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail,
                loadResult == SUCCEED ? R.drawable.load_succeed : R.drawable.load_failed);
    }

    private void showResult(View turning, TextView text, ImageView image, int textId, int imageId) {
        // Set directly rather than through setState, so no texts or icons are reset yet; the reset
        // happens when moveTo(0) completes, about 1200 ms later.
        state = DONE;
        turning.clearAnimation();
        turning.setVisibility(View.GONE);
        text.setText(textId);
        image.setImageResource(imageId);
        image.setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0);
            }
        }, 1000);
    }

    private void moveTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from wherever the content is now and takes 200 ms whatever the distance.
        animator = ValueAnimator.ofFloat(pullDistance, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                requestLayout();
                // Only a move to zero resets the state, and only on its last frame; a move that
                // holds the head or foot open leaves REFRESHING or LOADING alone.
                if (target == 0 && animation.getAnimatedFraction() == 1) {
                    setState(INIT);
                }
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        // setState is called on every move, so repeats are skipped to avoid restarting the arrow
        // animation each time.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (newState) {
            // Resets both sides at once so either can be pulled next; clearAnimation undoes the
            // arrow's reverse animation.
            case INIT:
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                stateImage.setVisibility(View.GONE);
                stateText.setText(R.string.pull_to_refresh);
                pullupIcon.clearAnimation();
                pullupIcon.setVisibility(View.VISIBLE);
                loadStateImage.setVisibility(View.GONE);
                loadStateText.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                stateText.setText(R.string.release_to_refresh);
                pullIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case RELEASE_TO_LOAD:
                loadStateText.setText(R.string.release_to_load);
                pullupIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case REFRESHING:
                startTurning(pullIcon, refreshingIcon);
                stateText.setText(R.string.refreshing);
                break;
            case LOADING:
                startTurning(pullupIcon, loadingIcon);
                loadStateText.setText(R.string.loading);
                break;
        }
    }

    /**
     * The spinner keeps rotating until showResult clears and hides it.
     */
    private void startTurning(View arrow, View turning) {
        arrow.clearAnimation();
        arrow.setVisibility(View.GONE);
        turning.setVisibility(View.VISIBLE);
        turning.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
    }

    /**
     * Called on the UI thread from the release. The listener must later call refreshFinish or
     * loadmoreFinish, or the head or foot stays open and further pulls are ignored.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
