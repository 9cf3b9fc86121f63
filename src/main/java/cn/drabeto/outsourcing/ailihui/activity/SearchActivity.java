/*
 * Lets the user type a product keyword, fetches matching goods page by page, and shows them in a
 * three-column grid whose items open in WebViewAcitivity. Enter or the right button starts a
 * search, which resets the adapter, the page counter and the stored key before asking for page 1.
 * A load-more gesture bumps page and requests the next page with the same key. Each response
 * either appends its goods or, when empty, marks the end of results, while failures roll the page
 * back and report through the handler field. The page and key fields are shared by search,
 * onLoadMore and the request callbacks.
 */
package cn.drabeto.outsourcing.ailihui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.utils.Log;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableGridRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
@ContentView(R.layout.view_serach)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.edittext_search)
    private EditText edittext_search;
    @ViewInject(R.id.clear)
    private ImageView clear;
    @ViewInject(R.id.button_left)
    private ImageButton left;
    @ViewInject(R.id.button_right)
    private ImageButton right;

    /**
     * Receives loadmoreFinish after every response or failure, so the load-more indicator always
     * gets ended.
     */
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;
    private BitmapUtils bitmapUtils;
    private ArrayRecycleAdapter adapter;
    /**
     * Page number of the last requested page; search sets it to 1 and onLoadMore increments it
     * before each request.
     */
    private int page;
    /**
     * Keyword of the current search, reused by every load-more request until a new search replaces
     * it.
     */
    private String key;

    @ViewInject(R.id.recyclerView)
    protected PullableGridRecyclerView mListView;
    /**
     * Created in onCreate and used for every page request of this screen.
     */
    private HttpRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because initView uses the annotated view fields.
        ViewUtils.inject(this);
        bitmapUtils = new BitmapUtils(this);
        request = new HttpRequest(this);
        initView();
    }

    private void initView() {
        // The right button stays hidden until the box holds text, so it cannot start a search on
        // empty input.
        right.setVisibility(View.GONE);
        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clear and search buttons follow the text: both show for any non-empty text and
                // both hide once it is emptied, including by onClickClear.
                if (TextUtils.isEmpty(s)) {
                    clear.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittext_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked here. Returning false lets the EditText still
                // handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) { // 回车键触发搜索
                    Log.i("edittext KeyEvent.KEYCODE_ENTER");
                    search();
                }
                return false;
            }
        });

        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        mListView.setLayoutManager(layoutManager);
        adapter = new ArrayRecycleAdapter();
        mListView.setAdapter(adapter);
        mListView.setUP(false);
        mListView.setDown(true);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down refresh does not reload anything; it only ends the refresh animation
                // with SUCCEED after 1000 ms and leaves the list as it is.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The field is incremented before the request. For example, after page 1 is shown
                // this asks for page 2 with the stored key.
                page++;
                requestData(key, page);
            }
        });

        mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(SearchActivity.this, WebViewAcitivity.class);
                // pos indexes the adapter's list, so the title and hrf link come from the tapped
                // goods item.
                intent.putExtra("title", adapter.getItem(pos).title);
                intent.putExtra("url", adapter.getItem(pos).hrf);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.clear)
    public void onClickClear(View view) {
        // Setting empty text fires onTextChanged, which hides both the clear and the right
        // buttons.
        edittext_search.setText("");
    }

    @OnClick(R.id.button_left)
    public void onClickLeft(View v) {
        finish();
    }

    @OnClick(R.id.button_right)
    public void onClickRight(View v) {
        search();
    }

    private void search() {
        String searchStr = edittext_search.getText().toString();
        // Only a non-empty string is searched; empty input just shows a toast and leaves the
        // current results in place.
        if (TextUtils.isEmpty(searchStr)) {
            Toast.makeText(this, "请输入要搜索的商品", Toast.LENGTH_LONG).show();
        } else {
            // The old results are removed at once, before the response arrives. setUP(false)
            // undoes the setUP(true) left by an earlier end of results.
            adapter.clear();
            page = 1;
            key = searchStr;
            mListView.setUP(false);
            requestData(key, page);
        }
    }

    private void requestData(final String key, final int page) {
        // For example, page 2 with key "shoes" gives "appSearch.php?p=2&q=shoes". The key is
        // percent-encoded as UTF-8.
        String subStr = HttpConstant.SERCH_URL + "p=" + page + "&q=" + Uri.encode(key);
        // The progress display appears only for the first page; load-more requests run without it.
        boolean isShowProgress = true;
        if (page > 1) {
            isShowProgress = false;
        }
        request.request(subStr, isShowProgress, new HttpRequest.OnRequestListener() {
            @Override
            public void onSucc(int status, String msg, String json) {
                // The TypeToken keeps the generic type, so Gson parses the body as a list of
                // GoodsInfo.
                List<GoodsInfo> list = JSONUtils.fromJson(json, new TypeToken<List<GoodsInfo>>() {
                });
                // A null or empty list marks the end of results: a toast, setUP(true), and
                // loadmoreFinish(PullToRefreshLayout.FAIL).
                if (list != null && list.size() > 0) {
                    // A page-1 response replaces whatever the list holds when it arrives, so its
                    // rows are never appended after another search's rows.
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addList(list);
                    // Called for page 1 too, so the load-more state is ended whichever page
                    // succeeded.
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    Toast.makeText(SearchActivity.this, "没有更多内容了", Toast.LENGTH_LONG).show();
                    mListView.setUP(true);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onFaild(int status, String msg) {
                // The next load more asks for the failed page again.
                if (page > 1) {
                    // Uses the page captured for this request, not the current field value. For
                    // example, if page 3 fails the field becomes 2.
                    SearchActivity.this.page = page - 1;
                }
                // Posting to handler runs the toast and loadmoreFinish on the looper of the thread
                // that built the activity.
                Message message = new Message();
                message.what = 0;
                // status is boxed to an Integer here, which the cast in handleMessage relies on.
                message.obj = status;
                handler.sendMessage(message);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj must be an Integer. Status CODE_NONET shows the network message, and any other
            // code shows the generic one.
            int code = (Integer) msg.obj;
            String text = "加载数据失败";
            if (HttpConstant.CODE_NONET == code) {
                text = "您的网络不给力";
            }
            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            Toast.makeText(SearchActivity.this, text, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Owns the list of goods shown in the grid; every change goes through addList or clear, which
     * redraw the whole grid.
     */
    class ArrayRecycleAdapter extends RecyclerView.Adapter<ArrayRecycleAdapter.ViewHolder> {
        private ArrayList<GoodsInfo> list = new ArrayList<>();

        public ArrayRecycleAdapter() {

        }

        public void addList(List<GoodsInfo> items) {
            list.addAll(items);
            notifyDataSetChanged();
        }

        public GoodsInfo getItem(int pos) {
            // Throws IndexOutOfBoundsException when pos is outside the current list.
            return list.get(pos);
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, int position) {
            //创建View
            return new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_linearlayout, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.title.setText(list.get(position).title);
            // The price string gets a yen sign prefix; for example, a price of "59.9" shows as
            // "￥59.9".
            viewHolder.money.setText("￥" + list.get(position).money);
            bitmapUtils.display(viewHolder.img_head, list.get(position).imageUrl);
            // Only the exact string "1" shows the new-goods label; null or any other value hides
            // it. Calling equals on the literal makes a null field safe.
            if ("1".equals(list.get(position).newstatus)) {
                viewHolder.newgoods.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newgoods.setVisibility(View.GONE);
            }

            // img_t shows only when istmall is exactly "2", otherwise it is hidden.
            if ("2".equals(list.get(position).istmall)) {
                viewHolder.img_t.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_t.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.img_t)
            public ImageView img_t;
            @ViewInject(R.id.newgoods)
            public TextView newgoods;
            @ViewInject(R.id.money)
            public TextView money;
            @ViewInject(R.id.title)
            public TextView title;
            @ViewInject(R.id.img_head)
            public ImageView img_head;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the annotated fields from this row's view, not from the activity.
                ViewUtils.inject(this, itemView);
            }
        }
    }
}
