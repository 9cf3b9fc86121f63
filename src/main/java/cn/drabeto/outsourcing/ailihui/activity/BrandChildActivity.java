/*
 * Shows a three-column grid of goods for one entry whose title and url arrive as Intent extras.
 * onCreate injects the views and then calls initView, which sets up the grid and issues a single
 * request for that url. A successful response with a non-empty "items" array is parsed into
 * GoodsInfo objects and added to the adapter. Every other outcome (missing key, empty list, JSON
 * error, request failure) is posted to the handler as a Message carrying an Integer code, which
 * toasts and closes the load-more state. Tapping a cell opens WebViewAcitivity with that item's
 * title and hrf.
 */
package cn.drabeto.outsourcing.ailihui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.fragment.GoodsAdapter;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableGridRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.view_brandchild)
public class BrandChildActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.button_right)
    private ImageButton buttonRight;
    @ViewInject(R.id.button_left)
    private ImageButton buttonLeft;
    @ViewInject(R.id.title_img)
    private ImageView title_img;

    private BitmapUtils bitmapUtils;
    private HttpRequest request;
    private int page;
    private GoodsAdapter adapter;
    private String key;

    @ViewInject(R.id.recyclerView)
    protected PullableGridRecyclerView mListView;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;

    /**
     * A Handler built with no Looper binds to the thread constructing the activity, the main
     * thread, so handleMessage may touch views whichever thread the request callbacks run on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every sender must put an Integer in obj or this cast throws. Any code other than
            // CODE_NONET, including 0 from the empty-result and parse-error paths, shows the
            // no-more-content toast and re-enables pull-up.
            int code = (Integer) msg.obj;
            String str = "没有更多内容了";
            if (HttpConstant.CODE_NONET == code) {
                str = "您的网络不给力";
            } else {
                mListView.setUP(true);
            }
            // Every path through this handler ends load-more with FAIL; only the success path in
            // onSucc uses SUCCEED.
            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            Toast.makeText(BrandChildActivity.this, str, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields stay null until this call, so it must come before initView, which
        // dereferences them.
        ViewUtils.inject(this);

        bitmapUtils = new BitmapUtils(this);
        request = new HttpRequest(this);

        initView();
    }

    private void initView() {
        title_img.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);

        buttonLeft.setImageResource(R.drawable.icon_back);
        buttonRight.setVisibility(View.INVISIBLE);

        // Three cells per row; the adapter positions map straight onto grid cells.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mListView.setLayoutManager(manager);

        adapter = new GoodsAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setUP(true);
        mListView.setDown(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        // pos is the adapter position, so getItem(pos) yields the tapped GoodsInfo; its hrf
        // becomes the url extra for the web page.
        mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(BrandChildActivity.this, WebViewAcitivity.class);
                intent.putExtra("title", adapter.getItem(pos).title);
                intent.putExtra("url", adapter.getItem(pos).hrf);
                startActivity(intent);
            }
        });

        // getStringExtra returns null for a missing extra, and that null is passed on unchanged as
        // the title and the request url.
        String titleStr = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        title.setText(titleStr);
        requestData(url);
    }

    @OnClick(R.id.button_left)
    public void onClickLeft(View view) {
        finish();
    }

    private void requestData(String url) {
        request.requestUrl(url, true, new HttpRequest.OnRequestListener() {

            @Override
            public void onSucc(int type, String typemsg, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    // The body must parse as a JSON object; "items" is read back as its JSON text
                    // and deserialized through a TypeToken so Gson keeps the generic
                    // List<GoodsInfo> type. For example, {"items":[]} yields an empty list and
                    // goes to the handler with code 0.
                    if (obj.has("items")) {
                        String items = obj.getString("items");
                        List<GoodsInfo> list = JSONUtils.fromJson(items, new TypeToken<List<GoodsInfo>>() {
                        });
                        if (null != list && list.size() > 0) {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addList(list);
                            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        } else {

                            // obj is autoboxed to Integer 0, which the handler's cast relies on;
                            // what is unused there.
                            Message ms = new Message();
                            ms.what = 0;
                            ms.obj = 0;
                            handler.sendMessage(ms);
                        }
                    } else {
                        Message ms = new Message();
                        ms.what = 0;
                        ms.obj = 0;
                        handler.sendMessage(ms);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message ms = new Message();
                    ms.what = 0;
                    ms.obj = 0;
                    handler.sendMessage(ms);
                }
            }

            @Override
            public void onFaild(int type, String msg) {
                Message ms = new Message();
                ms.what = 0;
                // The failure type is forwarded as the code so the handler can tell CODE_NONET
                // apart and show the network message instead.
                ms.obj = type;
                handler.sendMessage(ms);
            }
        });
    }
}
