/*
 * Binds GoodsInfo items into a grid of cells. Each cell shows a title, a price prefixed with ￥, an
 * image loaded through BitmapUtils, and two badges switched on by string flags. The constructor
 * measures the screen once, and every ViewHolder reads that measure to size its image, so the
 * adapter must exist before any holder is made. Callers grow the list with addList, empty it with
 * clear, and read items back by position with getItem.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder>{

    private ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>();
    private BitmapUtils bitmapUtils;
    /**
     * Image height in pixels for every cell: 18 is taken off the screen width and the rest is
     * split in three with integer division, e.g. a width of 1080 gives (1080 - 18) / 3 = 354.
     */
    private int eachWidth;

    public GoodsAdapter(Activity context){
        bitmapUtils = new BitmapUtils(context);
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        eachWidth = (metric.widthPixels - 6 * 3)/3;
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a pager that starts over must call clear first; the whole
     * grid is redrawn after each call.
     */
    public void addList(List<GoodsInfo> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public GoodsInfo getItem(int pos){
        return list.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, int pos) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_linearlayout, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.title.setText(list.get(position).title);
        viewHolder.money.setText("￥"+list.get(position).money);
        bitmapUtils.display(viewHolder.img_head,list.get(position).imageUrl);

        // Both badges are set in both branches because holders are recycled; without the else, a
        // badge from an earlier item would show on a later one.
        if ("1".equals(list.get(position).newstatus)){
            viewHolder.newgoods.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newgoods.setVisibility(View.GONE);
        }

        if ("2".equals(list.get(position).istmall)){
            viewHolder.img_t.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_t.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.money)
        public TextView money;
        @ViewInject(R.id.img_head)
        public ImageView img_head;
        @ViewInject(R.id.newgoods)
        public TextView newgoods;
        @ViewInject(R.id.img_t)
        public ImageView img_t;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            // The cast needs img_head to sit inside a RelativeLayout in item_linearlayout; only
            // the height is changed, and the width stays as the layout gives it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_head.getLayoutParams();
            params.height = eachWidth;
            img_head.setLayoutParams(params);
        }
    }

}
