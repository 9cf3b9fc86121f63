/*
 * Shows a horizontal bar of categories from App.cateList above a three-column, pull-to-refresh
 * grid of goods for the chosen category. A category tap, a pull down and a pull up all end in
 * requestData, which fetches one page by category key and page number. On success the results go
 * into the GoodsAdapter; on failure the page is rolled back and the error code is posted to a
 * Handler that shows a toast. The fields key, page and first are shared by these paths, and
 * tapping a goods cell opens WebViewAcitivity with its title and hrf.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.App;
import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.activity.SearchActivity;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.bean.MenuInfo;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.utils.Log;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableGridRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */

public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.menu_list)
    private RecyclerView cataList;
    private RecyclerViewAdapter menuAdapter;
    @ViewInject(R.id.recyclerView)
    protected PullableGridRecyclerView mListView;
    @ViewInject(R.id.adlayout)
    private RelativeLayout adlayout;

    private GoodsAdapter adapter;
    private BitmapUtils bitmapUtils;

    @ViewInject(R.id.button_left)
    private ImageButton left;
    @ViewInject(R.id.button_right)
    private ImageButton right;
    @ViewInject(R.id.title_img)
    private ImageView titleImg;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;

    private HttpRequest request;
    /**
     * Category key of the goods on screen; refresh and load more reuse it for every later request.
     */
    private String key;
    private int page;
    /**
     * True while a load started by initView or a category tap is pending; no pull started such a
     * load, so onSucc skips the refresh layout's finish calls for it.
     */
    private boolean first;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_homefragment, null);
        ViewUtils.inject(this, view);
        bitmapUtils = new BitmapUtils(getActivity());
        request = new HttpRequest(getActivity());

        initView();
        return view;
    }

    private void initView(){
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        left.setImageResource(R.drawable.icon_search);
        titleImg.setImageResource(R.drawable.title_home);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        cataList.setHasFixedSize(true);
        cataList.setLayoutManager(linearLayoutManager);
        cataList.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new RecyclerViewAdapter(getActivity());
        cataList.setAdapter(menuAdapter);
        // A category tap starts over: it highlights the row, empties the grid, goes back to page 1
        // and marks the load as first before requesting.
        cataList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                menuAdapter.setSelected(pos);
                adapter.clear();
                page = 1;
                key = menuAdapter.getItem(pos).key;
                // Undoes the setUP(true) an empty result may have left, so each category starts in
                // the same state as the first load.
                mListView.setUP(false);
                first = true;
                requestData(key, page);
            }
        });
        menuAdapter.addList(App.cateList);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mListView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(getActivity());
        mListView.setAdapter(adapter);

        mListView.setUP(false);
        mListView.setDown(false);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull down asks for page 1 of the current key; the old goods are cleared only
                // when a non-empty reply arrives.
                page =1;
                requestData(key, page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more advances the page before asking; onFaild steps it back if the request
                // fails.
                page+=1;
                requestData(key, page);
            }
        });

        mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), WebViewAcitivity.class);
                intent.putExtra("title",adapter.getItem(pos).title);
                intent.putExtra("url",adapter.getItem(pos).hrf);
                startActivity(intent);
            }
        });

        // Initial load of page 1 for the first category; App.cateList must hold at least one entry
        // here, or get(0) throws.
        first = true;
        key = App.cateList.get(0).key;
        page = 1;
        requestData(key, page);
    }

    private void initAdView(){
        Log.d("initAdView");


    }

    @Override
    public void onResume() {
        Log.d("HomeFragment onResume");
        super.onResume();
        initAdView();
    }

    @OnClick(R.id.button_left)
    public void onClickLeft(View view){
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
        /**
         * Index of the highlighted category; it starts at 0, which matches the first category
         * loaded by initView.
         */
        private int selected;

        public RecyclerViewAdapter(Context context){

        }

        public void addList(List<MenuInfo> list){
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void setSelected(int selected){
            this.selected = selected;
            notifyDataSetChanged();
        }

        public int getSeleted(){
            return selected;
        }

        public MenuInfo getItem(int pos){
            return list.get(pos);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, int pos) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_catalog, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            MenuInfo info = list.get(position);
            viewHolder.title.setText(info.name);

            // Colour and line are set in both branches because rows are recycled; INVISIBLE keeps
            // the line's space, so rows keep the same height when the selection moves.
            if (selected == position){
                viewHolder.title.setTextColor(0xFFFF007E);
                viewHolder.colorLine.setVisibility(View.VISIBLE);
            }else{
                viewHolder.colorLine.setVisibility(View.INVISIBLE);
                viewHolder.title.setTextColor(0xFF000000);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public View colorLine;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.order_title);
                colorLine = itemView.findViewById(R.id.color_line);
            }
        }

    }

    /**
     * Receives failures from onFaild so that the toast and finish calls run on the looper this
     * Handler was created on. msg.obj carries the code as a boxed Integer. Both load more and
     * refresh are finished with FAIL because the message does not say which gesture started the
     * request.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int code = (int)msg.obj;

            String alert = "加载数据失败";
            if (HttpConstant.CODE_NONET == code){
                alert="您的网络不给力";
            }

            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            // The fragment may be detached by the time the message arrives, which would leave no
            // Activity for the toast.
            if (getActivity() != null)
                Toast.makeText(getActivity(), alert, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds the URL from HOME_URL, key and page, e.g. key abc and page 2 give HOME_URL followed
     * by pinyin=abc&p=2. The progress indicator is shown only for page 1, so load more runs
     * without it.
     */
    private void requestData(String key, final int page){
        String url = HttpConstant.HOME_URL+"pinyin="+key+"&p="+page;
        boolean isShowProgress = true;
        if (page>1){
            isShowProgress = false;
        }
        request.request(url, isShowProgress, new HttpRequest.OnRequestListener() {
            @Override
            public void onSucc(int code, String msg, String result) {
                List<GoodsInfo> list = JSONUtils.fromJson(result, new TypeToken<List<GoodsInfo>>(){});
                // A null or empty list counts as no more content: load more is finished as failed,
                // refresh as succeeded, and the grid gets setUP(true).
                if (list == null || list.size() <=0 ){

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_LONG).show();
                    first = false;
                    mListView.setUP(true);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }else{
                    // Clearing waits until page 1 comes back non-empty, so a refresh that fails
                    // keeps the old goods on screen.
                    if (page == 1){
                        adapter.clear();
                    }
                    adapter.addList(list);
                    if (!first){
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }else{
                        first = false;
                    }
                }
            }

            @Override
            public void onFaild(int code, String msg) {

                // The next load more asks for the failed page again.
                if (page > 1) {
                    // The parameter page shadows the field, so the field needs the qualified name.
                    // For example, a load more that moved the field from 2 to 3 and then failed
                    // sets it back to 2.
                    HomeFragment.this.page = page - 1;
                }
                // Clearing first here lets later pulls finish the refresh layout normally, even
                // when the very first load failed.
                first = false;
                Message message = new Message();
                message.what = 0;
                message.obj = code;
                handler.sendMessage(message);
            }
        });

    }

}
