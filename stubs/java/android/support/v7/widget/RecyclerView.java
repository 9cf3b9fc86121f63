// Stand-in for the modified support RecyclerView that the app was written against (no served package has
// its API: three-argument onCreateViewHolder, OnItemClickListener). It makes one item view per adapter
// position, lays them out as a list, a row or a grid inside a scrolling view, and rebuilds them on
// notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private LinearLayoutManager layoutManager;
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    private FrameLayout scroller;
    private LinearLayout items;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        removeAllViews();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.setHorizontalScrollBarEnabled(false);
        items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The animator is ignored in this stub, so item changes show at once, unlike the support
     * RecyclerView, which animates them.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    /** Whether the items can scroll further: negative is up, positive is down. */
    @Override
    public boolean canScrollVertically(int direction) {
        return scroller != null && scroller.canScrollVertically(direction);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        if (items == null || adapter == null) {
            return;
        }
        items.removeAllViews();
        int span = layoutManager.spanCount;
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // viewType is always 0 here and every position gets a new holder on each rebuild. The
            // support RecyclerView passes each item's view type and reuses holders for items
            // scrolled out of view.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0, i);
            adapter.onBindViewHolder(holder, i);
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            if (span > 1) {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(span);
                    items.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else if (horizontal) {
                items.addView(holder.itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            } else {
                items.addView(holder.itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup viewGroup, int viewType, int position);

        public abstract void onBindViewHolder(VH viewHolder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
