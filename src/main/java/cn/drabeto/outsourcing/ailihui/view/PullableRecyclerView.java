/*
 * Answers PullToRefreshLayout's questions from canScrollVertically, so a list that cannot scroll
 * further up may be pulled down, and one that cannot scroll further down may be pulled up. Both
 * flags start false, so both directions are on. A list too short to scroll can be pulled either
 * way.
 */
package cn.drabeto.outsourcing.ailihui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that PullToRefreshLayout can pull: down when scrolled to its top, up when scrolled
 * to its bottom, each unless turned off.
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {
    /** true turns pulling up (load more) off */
    private boolean up;
    /** true turns pulling down (refresh) off */
    private boolean down;

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUP(boolean up) {
        this.up = up;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    @Override
    public boolean canPullDown() {
        return !down && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !up && !canScrollVertically(1);
    }
}
