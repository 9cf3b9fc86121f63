/*
 * Shows the hot-sale goods as a three-column pull-to-refresh grid, using the same paging as the
 * home screen but with no category key. initView wires the adapter and the refresh listener and
 * then loads page 1. Refresh resets page to 1 and load more increments it, and both go through
 * requestData. onSucc appends the parsed GoodsInfo to the adapter, while onFaild restores the page
 * and passes the error code to the Handler, which finishes both refresh states as failed and shows
 * a toast.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableGridRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 热销区的界面
 */

public class HotFragment extends BaseFragment{

    @ViewInject(R.id.recyclerView)
    protected PullableGridRecyclerView mListView;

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

    private int page;
    /**
     * Set for the initial load, which code starts rather than a pull, so its success does not call
     * the refresh layout's finish methods.
     */
    private boolean first;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_hotfragment, null);
        ViewUtils.inject(this, view);
        bitmapUtils = new BitmapUtils(getActivity());
        request = new HttpRequest(getActivity());

        initView();
        return view;
    }

    private void initView(){
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
        titleImg.setImageResource(R.drawable.title_hot);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mListView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(getActivity());
        mListView.setAdapter(adapter);

        mListView.setUP(false);
        mListView.setDown(false);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page =1;
                requestData(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page+=1;
                requestData(page);
            }
        });

        // Tapping a cell opens WebViewAcitivity with the item's title and hrf as extras.
        mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), WebViewAcitivity.class);
                intent.putExtra("title",adapter.getItem(pos).title);
                intent.putExtra("url",adapter.getItem(pos).hrf);
                startActivity(intent);
            }
        });

        first = true;
        page = 1;
        requestData(page);
    }

    /**
     * Shared by every failed request; msg.obj is unboxed back to the request's code, and only
     * CODE_NONET gets its own message.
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
            if (getActivity() != null)
                Toast.makeText(getActivity(), alert, Toast.LENGTH_LONG).show();
        }
    };

    private void requestData(final int page){
        // The page number is the only query value, e.g. page 3 gives HOT_URL followed by p=3;
        // pages after the first skip the progress indicator.
        String url = HttpConstant.HOT_URL+"p="+page;
        boolean isShowProgress = true;
        if (page>1){
            isShowProgress = false;
        }
        request.request(url, isShowProgress, new HttpRequest.OnRequestListener() {
            @Override
            public void onSucc(int code, String msg, String result) {
                List<GoodsInfo> list = JSONUtils.fromJson(result, new TypeToken<List<GoodsInfo>>(){});
                // A null or empty page ends paging with a toast, marks load more as failed and
                // refresh as succeeded, and calls setUP(true) on the grid.
                if (list == null || list.size() <=0 ){

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_LONG).show();
                    first = false;
                    mListView.setUP(true);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }else{
                    // Old items are dropped only after page 1 comes back non-empty, so a failed or
                    // empty refresh leaves the grid as it was.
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
                    // Only the field changes, because the captured parameter is final and shadows
                    // it. Page 1 is never rolled back, so the counter cannot fall to 0.
                    HotFragment.this.page = page - 1;
                }
                // Cleared so that a first load which failed does not keep later pulls from
                // finishing the refresh layout.
                first = false;
                Message message = new Message();
                message.what = 0;
                message.obj = code;
                handler.sendMessage(message);
            }
        });

    }
}
