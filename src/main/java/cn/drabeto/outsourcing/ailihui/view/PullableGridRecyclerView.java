/*
 * Adds no behaviour of its own; the pull rules come from PullableRecyclerView and the column
 * layout from whatever layout manager is set.
 */
package cn.drabeto.outsourcing.ailihui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods grids' pullable list; its columns come from the GridLayoutManager it is given.
 */
public class PullableGridRecyclerView extends PullableRecyclerView {

    public PullableGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
