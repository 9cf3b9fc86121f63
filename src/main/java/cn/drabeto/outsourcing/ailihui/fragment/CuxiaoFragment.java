/*
 * Shows a three-column grid of goods that can be filtered by a key chosen in a ScreeningFragment
 * drawer and sorted by a radio group. key, order and page are shared fields; each filter or sort
 * change resets page to 1, clears the adapter and calls requestData, which builds the URL from all
 * three. Refresh and load-more reuse the current key and order. Success, empty and failure
 * responses are handled the same way as in the brand list, with failures passed to the handler as
 * a toast and failed pull states.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.bean.MenuInfo;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableGridRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.List;

public class CuxiaoFragment extends BaseFragment{
	private BitmapUtils bitmapUtils;
	private GoodsAdapter adapter;
	private ScreeningFragment screeningFragment;
	@ViewInject(R.id.main_drawer_layout)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.right_layout)
	private RelativeLayout rightLayout;
	@ViewInject(R.id.title_img)
	private ImageView titleImg;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.radio_group)
	private RadioGroup titleGroup;
	@ViewInject(R.id.button_left)
	private ImageButton left;
	@ViewInject(R.id.button_right)
	private ImageButton right;
	@ViewInject(R.id.recyclerView)
	protected  PullableGridRecyclerView mListView;
	@ViewInject(R.id.radio_all)
	private RadioButton radioAll;
	private boolean first = true;
	private int page;
	/**
	 * Empty means no filter: requestData then leaves out the pinyin parameter.
	 */
	private String key="";
	/**
	 * Null leaves out the order parameter; the radio buttons set "b", "d" or "c".
	 */
	private String order;
	/** http请求   */
	private HttpRequest request;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int code = (int)msg.obj;
			String str = "加载数据失败";
			if(HttpConstant.CODE_NONET ==code){
				str = "您的网络不给力";
			}
			refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			if(getActivity()!=null)
				Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cuxiaofragment, null);
		ViewUtils.inject(this, view);
		bitmapUtils = new BitmapUtils(getActivity());
		request = new HttpRequest(getActivity());
		initView();
		return view;
	}
	
	private void initView(){
		screeningFragment = new ScreeningFragment();
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.VISIBLE);
		titleImg.setImageResource(R.drawable.title_cuxiao);
		right.setImageResource(R.drawable.screeening);
		GridLayoutManager manager = new  GridLayoutManager(getActivity(),3);
		mListView.setLayoutManager(manager);
		adapter = new GoodsAdapter(getActivity());
		mListView.setAdapter(adapter);
		mListView.setUP(false);
		mListView.setDown(false);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				page = 1;
				requestData(key,page,order);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				page++;
				requestData(key,page,order);
			}
		});
		// Puts the screening fragment into the right-hand drawer as a child fragment.
		getChildFragmentManager().beginTransaction().replace(R.id.right_layout, screeningFragment).commit();
		
		screeningFragment.setOnScreeningListener(new ScreeningFragment.OnScreeningListener() {
			@Override
			public void onSelected(MenuInfo info) {
				// Toggles the drawer, closing it when it is open; picking the current key again
				// changes nothing else.
				openRightLayout();
				if(info.key.equals(key)){
					return;
				}
				key = info.key;
				page = 1;
				adapter.clear();
				mListView.setUP(false);
				first = true;
				// The "all" radio button takes the chosen category's name as its label.
				radioAll.setText(info.name);
				requestData(key,page,order);
			}
			@Override
			public void closeScreen() {
				openRightLayout();
			}
		});
		
		mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(),WebViewAcitivity.class);
				intent.putExtra("title", adapter.getItem(position).title);
				intent.putExtra("url", adapter.getItem(position).hrf);
				startActivity(intent);
			}
		});
		first = true;
		// The first load comes from onGroupChecked, fired by this check; initView never calls
		// requestData itself.
		titleGroup.check(R.id.radio_all);
	}
	
	public void openRightLayout(){
		if(drawerLayout.isDrawerOpen(rightLayout)) {
			drawerLayout.closeDrawer(rightLayout);
		} else {
			drawerLayout.openDrawer(rightLayout);
		}
	}
	
	@OnClick(R.id.button_right)
	public void onClickRight(View view){
		// Passes the current key to the screening fragment before the drawer is toggled.
		screeningFragment.selected(key);
		openRightLayout();
	}
	
	@OnRadioGroupCheckedChange(R.id.radio_group)
	public void onGroupChecked(RadioGroup view,int check){
		// Every case keeps key, sets order, and resets page, list and first before reloading; the
		// cases differ only in the order value.
		switch(check){
			case R.id.radio_all:
				page = 1;
				order = null;
				adapter.clear();
				mListView.setUP(false);
				first = true;
				requestData(key,page,order);
				screeningFragment.selected(key);
				break;
			case R.id.radio_new:
				page = 1;
				order = "b";
				adapter.clear();
				mListView.setUP(false);
				first = true;
				requestData(key,page,order);
				screeningFragment.selected(key);
				break;
			case R.id.radio_price_d:
				page = 1;
				order = "d";
				adapter.clear();
				mListView.setUP(false);
				first = true;
				requestData(key,page,order);
				screeningFragment.selected(key);
				break;
			case R.id.radio_price_c:
				page = 1;
				order = "c";
				adapter.clear();
				mListView.setUP(false);
				first = true;
				requestData(key,page,order);
				screeningFragment.selected(key);
				break;
		}
	}
	
	private void requestData(final String key,final int page,String order){
		// With key "abc", page 2 and order "d", the URL is CUXIAO_URL followed by
		// "p=2&pinyin=abc&order=d".
		String url = HttpConstant.CUXIAO_URL+"p="+page;
		if(!TextUtils.isEmpty(key)){
			url += "&pinyin="+key;
		}
		if(!TextUtils.isEmpty(order)){
			url += "&order="+order;
		}
		request.request(url,page<=1,new HttpRequest.OnRequestListener() {
			@Override
			public void onSucc(int code, String result,String data) {
				List<GoodsInfo> infos = JSONUtils.fromJson(data, new TypeToken<List<GoodsInfo>>(){});
				if(null!=infos&&infos.size()>0){
					// Page 1 replaces the grid; later pages append.
					if(page==1){
						adapter.clear();
					}
					adapter.addList(infos);
					if(!first){
						refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}else{
						first = false;
					}
				}else{
					if(getActivity()!=null)
						Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_LONG).show();
					first = false;
					mListView.setUP(true);
					refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			@Override
			public void onFaild(int code, String err) {
				// The next load more asks for the failed page again.
				if(page>1){
					CuxiaoFragment.this.page = page-1;
				}
				// Later successes will call the finish methods.
				first = false;
				Message msg = new Message();
				msg.what = 0;
				msg.obj = code;
				handler.sendMessage(msg);
			}
		});
	}
	
	
}
