/*
 * Shows a two-column grid of category choices, a 全部 entry followed by App.cateList, and reports
 * taps to an OnScreeningListener. The host registers the listener and can mark a choice with
 * selected(key), which the adapter compares with each entry's key when it draws. The close button
 * only calls closeScreen. The fragment keeps no chosen value of its own: a tap neither moves the
 * highlight nor filters anything.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.App;
import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.bean.MenuInfo;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class ScreeningFragment extends BaseFragment{

    @ViewInject(R.id.menu_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.close)
    private ImageView close;
    private ArrayRecycleAdapter adapter;

    /**
     * May be null; taps and the close button then do nothing.
     */
    private OnScreeningListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_screeningfragment, null);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The list and the adapter are built fresh on every onCreateView, so recreating the view
        // never doubles the entries.
        ArrayList<MenuInfo> cates = new ArrayList<>();
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.key = "";
        menuInfo.name = "全部";
        cates.add(menuInfo);

        for (MenuInfo info : App.cateList) {
            Log.d("fancy", "ScreeningFragment=" + info.name);
        }

        cates.addAll(App.cateList);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArrayRecycleAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addList(cates);
        recyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null)
                    listener.onSelected(adapter.getItem(position));
            }
        });
    }

    /**
     * Before onCreateView has run, the adapter is null and the call is dropped, so a key passed
     * that early is not remembered.
     */
    public void selected(String key){
        if (adapter != null){
            adapter.setSelected(key);
        }
    }

    @OnClick(R.id.close)
    public void onClickClose(View view){
        if (listener != null){
            listener.closeScreen();
        }
    }

    public void setOnScreeningListener(OnScreeningListener onScreeningListener){
        listener = onScreeningListener;
    }

    /**
     * 选择监听
     */
    public interface OnScreeningListener{

        /**
         * Receives the MenuInfo of the tapped cell, the prepended 全部 entry included.
         */
        void onSelected(MenuInfo info);
        void closeScreen();
    }


    class ArrayRecycleAdapter extends RecyclerView.Adapter<ArrayRecycleAdapter.ViewHolder>{

        private ArrayList<MenuInfo> list = new ArrayList<>();
        /**
         * Null until setSelected is called, so at first no cell is highlighted; if keys repeat,
         * every match is highlighted.
         */
        private String selectedKey;
        public ArrayRecycleAdapter(){

        }

        /**
         * Appends; initView calls it once for each new adapter.
         */
        public void addList(ArrayList<MenuInfo> data){
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, int pos) {
            return new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_screeening, null));
        }

        public void setSelected(String key){
            selectedKey = key;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.title.setText(list.get(position).name);
            // equals is called on the item's key, so an entry with a null key would throw; both
            // backgrounds are set each time because cells are recycled.
            if (list.get(position).key.equals(selectedKey)){

                viewHolder.title.setBackgroundResource(R.drawable.sceening_selected);
            }else{
                viewHolder.title.setBackgroundResource(R.drawable.bg_button_screening);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        public MenuInfo getItem(int pos){
            return list.get(pos);
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            @ViewInject(R.id.title)
            public TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                ViewUtils.inject(this, itemView);
            }
        }
    }
}
