// Stand-in for the support RecyclerView's GridLayoutManager (see RecyclerView): spanCount columns sharing
// the width.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
