/*
 * Shows a paged list of brands, each row with a logo, a title whose discount is drawn in red, and
 * up to six goods tiles. initView wires pull-to-refresh and load-more to requestData, which
 * fetches one page from BRAND_URL and parses it into BrandInfo objects. The adapter's list is
 * replaced for page 1 and appended to for later pages. The page counter and the first flag are
 * shared between the refresh listener and the request callbacks. Failures are posted to the
 * handler, which ends both pull states as failed and shows a toast.
 */
package cn.drabeto.outsourcing.ailihui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.activity.BrandChildActivity;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;
import cn.drabeto.outsourcing.ailihui.bean.BrandInfo;
import cn.drabeto.outsourcing.ailihui.bean.GoodsInfo;
import cn.drabeto.outsourcing.ailihui.http.HttpConstant;
import cn.drabeto.outsourcing.ailihui.http.HttpRequest;
import cn.drabeto.outsourcing.ailihui.utils.JSONUtils;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;
import cn.drabeto.outsourcing.ailihui.view.PullableRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment{
	private BitmapUtils bitmapUtils;
	private ArrayRecycleAdapter adapter;
	@ViewInject(R.id.title_img)
	private ImageView titleImg;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.button_left)
	private ImageButton left;
	@ViewInject(R.id.button_right)
	private ImageButton right;
	@ViewInject(R.id.recyclerView)
	protected PullableRecyclerView mListView;
	/**
	 * Stays true until the first response or failure after a reset. While it is true, a non-empty
	 * success skips loadmoreFinish and refreshFinish, so the load started from initView, which no
	 * pull gesture began, is not finished on the layout.
	 */
	private boolean first = true;
	/**
	 * 1-based number of the last page requested.
	 */
	private int page;
	/** http请求   */
	private HttpRequest request;
	/**
	 * Runs failure reports posted by onFaild on the looper of the thread that created the
	 * fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// obj is unboxed, so every message sent here must carry an Integer code.
			int code = (int)msg.obj;
			String str = "加载数据失败";
			// CODE_NONET gets the network message; every other code gets the generic load-failure
			// text.
			if(HttpConstant.CODE_NONET ==code){
				str = "您的网络不给力";
			}
			// Both states are finished because the handler cannot tell whether a refresh or a
			// load-more failed.
			refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			// The fragment may already be detached when the failure arrives; the toast is skipped
			// then.
			if(getActivity()!=null)
				Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_brandfragment, null);
		// Fills every @ViewInject field from the inflated view; this must run before initView,
		// which uses those fields.
		ViewUtils.inject(this, view);
		// bitmapUtils and request are built before initView because initView starts the first
		// request and rows load images through bitmapUtils.
		bitmapUtils = new BitmapUtils(getActivity());
		request = new HttpRequest(getActivity());
		initView();
		return view;
	}
	
	private void initView(){
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);
		titleImg.setImageResource(R.drawable.title_brand);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new ArrayRecycleAdapter();
		mListView.setAdapter(adapter);
		mListView.setUP(false);
		mListView.setDown(false);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Page 1 makes the success callback clear the adapter, so a refresh replaces the
				// list.
				page = 1;
				requestData(page);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// page is advanced before the request and stepped back when the request fails.
				page++;
				requestData(page);
			}
		});
		
		mListView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(),BrandChildActivity.class);
				// position indexes the adapter's list directly and must be below getItemCount().
				intent.putExtra("title", adapter.getItem(position).title);
				intent.putExtra("url", adapter.getItem(position).url);
				startActivity(intent);
			}
		});
		// Initial load: first is set so the finish calls are skipped for this response.
		first = true;
		page = 1;
		requestData(page);
	}
	
	/**
	 * Opens a single goods item in the web view; the url extra comes from the item's hrf field.
	 */
	private void onBrandChidClick(GoodsInfo item){
		Intent intent = new Intent(getActivity(),WebViewAcitivity.class);
		intent.putExtra("title", item.title);
		intent.putExtra("url", item.hrf);
		startActivity(intent);
	}
	
	private void requestData(final int page){
		// For page 3 the URL is BRAND_URL followed by "p=3".
		String url = HttpConstant.BRAND_URL+"p="+page;
		// The second argument is true only for page 1 or lower.
		request.request(url,page<=1,new HttpRequest.OnRequestListener() {
			@Override
			public void onSucc(int code, String result,String data) {
				List<BrandInfo> infos = JSONUtils.fromJson(data, new TypeToken<List<BrandInfo>>(){});
				if(null!=infos&&infos.size()>0){
					// Clearing happens only when the new page has items, so an empty refresh keeps
					// the old list.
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
				// page here is the captured argument; the field is set through BrandFragment.this.
				// A failed load of page 4 sets the field to 3, so the next load-more asks for 4
				// again.
				if(page>1){
					BrandFragment.this.page = page-1;
				}
				// Cleared so that later successes do call the finish methods.
				first = false;
				Message msg = new Message();
				msg.what = 0;
				msg.obj = code;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Holds the brands shown in the list; eachWidth is computed once and applied to the goods
	 * images of each new view holder.
	 */
	class ArrayRecycleAdapter extends RecyclerView.Adapter<ArrayRecycleAdapter.ViewHolder>{
		private ArrayList<BrandInfo> list = new ArrayList<BrandInfo>();
		private int eachWidth;
		public ArrayRecycleAdapter(){
			DisplayMetrics dm = new DisplayMetrics();
			// Needs an attached activity; the adapter is only built from initView during
			// onCreateView.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Three columns across the screen width less 18 pixels: at 1080 pixels wide, eachWidth
			// is 1062 / 3 = 354.
			int width = dm.widthPixels-18;
			eachWidth = width/3;
		}
		public void addList(List<BrandInfo> info){
			list.addAll(info);
			notifyDataSetChanged();
		}
		public void clear(){
			// No notify here; callers follow clear with addList, whose notifyDataSetChanged
			// refreshes the view.
			list.clear();
		}
		public BrandInfo getItem(int pos){
			return list.get(pos);
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, int pos) {
			View view = View.inflate(viewGroup.getContext(), R.layout.item_brandfragment, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			BrandInfo info = list.get(position);
			// The text is title, a space, the discount, then " 折起".
			SpannableStringBuilder content = new SpannableStringBuilder(info.title+" "+info.zhekou+" 折起");
			// The red span starts just after the title and the space and covers the discount:
			// title "ABC" and zhekou "5.5" give the range 4 to 7.
			content.setSpan(new ForegroundColorSpan(Color.RED), info.title.length()+1,info.title.length()+1+info.zhekou.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.title.setText(content);
			bitmapUtils.display(viewHolder.brand_img, info.logo);
			List<GoodsInfo> items = info.items;
			// All six tiles are hidden first because holders are recycled; a brand with fewer
			// goods would otherwise show tiles from an earlier row.
			viewHolder.layout1.setVisibility(View.INVISIBLE);
			viewHolder.layout2.setVisibility(View.INVISIBLE);
			viewHolder.layout3.setVisibility(View.INVISIBLE);
			viewHolder.layout4.setVisibility(View.INVISIBLE);
			viewHolder.layout5.setVisibility(View.INVISIBLE);
			viewHolder.layout6.setVisibility(View.INVISIBLE);
			// Only the first six goods are shown; further items are ignored.
			if(null!=items&&items.size()>0){
				if(items.size()>=1){
					setItemView(viewHolder.layout1,viewHolder.title1,viewHolder.money1,viewHolder.img_t1,viewHolder.newgoods1,viewHolder.img_head1,items.get(0));
				}
				if(items.size()>=2){
					setItemView(viewHolder.layout2,viewHolder.title2,viewHolder.money2,viewHolder.img_t2,viewHolder.newgoods2,viewHolder.img_head2,items.get(1));
				}
				if(items.size()>=3){
					setItemView(viewHolder.layout3,viewHolder.title3,viewHolder.money3,viewHolder.img_t3,viewHolder.newgoods3,viewHolder.img_head3,items.get(2));
				}
				if(items.size()>=4){
					setItemView(viewHolder.layout4,viewHolder.title4,viewHolder.money4,viewHolder.img_t4,viewHolder.newgoods4,viewHolder.img_head4,items.get(3));
				}
				if(items.size()>=5){
					setItemView(viewHolder.layout5,viewHolder.title5,viewHolder.money5,viewHolder.img_t5,viewHolder.newgoods5,viewHolder.img_head5,items.get(4));
				}
				if(items.size()>=6){
					setItemView(viewHolder.layout6,viewHolder.title6,viewHolder.money6,viewHolder.img_t6,viewHolder.newgoods6,viewHolder.img_head6,items.get(5));
				}
			}
		}
		
		private void setItemView(LinearLayout layout,final TextView title,TextView money,ImageView imgt,TextView newgood,ImageView img,final  GoodsInfo info){
			layout.setVisibility(View.VISIBLE);
			title.setText(info.title);
			money.setText("\uffe5"+info.money);
			bitmapUtils.display(img, info.imageUrl);
			// The badge shows only for newstatus "1" and imgt only for istmall "2"; calling equals
			// on the literal keeps a null field from throwing.
			if("1".equals(info.newstatus)){
				newgood.setVisibility(View.VISIBLE);
			}else{
				newgood.setVisibility(View.GONE);
			}
			if("2".equals(info.istmall)){
				imgt.setVisibility(View.VISIBLE);
			}else{
				imgt.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so a recycled tile opens the goods it
			// currently shows.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBrandChidClick(info);
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
		
		class ViewHolder extends RecyclerView.ViewHolder{
			@ViewInject(R.id.title)
			public TextView title;
			@ViewInject(R.id.brand_img)
			public ImageView brand_img;
			
			@ViewInject(R.id.layout_1)
			public LinearLayout layout1;
			@ViewInject(R.id.layout_2)
			public LinearLayout layout2;
			@ViewInject(R.id.layout_3)
			public LinearLayout layout3;
			@ViewInject(R.id.layout_4)
			public LinearLayout layout4;
			@ViewInject(R.id.layout_5)
			public LinearLayout layout5;
			@ViewInject(R.id.layout_6)
			public LinearLayout layout6;
			
			@ViewInject(R.id.title_1)
			public TextView title1;
			@ViewInject(R.id.title_2)
			public TextView title2;
			@ViewInject(R.id.title_3)
			public TextView title3;
			@ViewInject(R.id.title_4)
			public TextView title4;
			@ViewInject(R.id.title_5)
			public TextView title5;
			@ViewInject(R.id.title_6)
			public TextView title6;
			
			@ViewInject(R.id.newgoods_1)
			public TextView newgoods1;
			@ViewInject(R.id.newgoods_2)
			public TextView newgoods2;
			@ViewInject(R.id.newgoods_3)
			public TextView newgoods3;
			@ViewInject(R.id.newgoods_4)
			public TextView newgoods4;
			@ViewInject(R.id.newgoods_5)
			public TextView newgoods5;
			@ViewInject(R.id.newgoods_6)
			public TextView newgoods6;
			
			@ViewInject(R.id.img_head_1)
			public ImageView img_head1;
			@ViewInject(R.id.img_head_2)
			public ImageView img_head2;
			@ViewInject(R.id.img_head_3)
			public ImageView img_head3;
			@ViewInject(R.id.img_head_4)
			public ImageView img_head4;
			@ViewInject(R.id.img_head_5)
			public ImageView img_head5;
			@ViewInject(R.id.img_head_6)
			public ImageView img_head6;
			
			@ViewInject(R.id.img_t1)
			public ImageView img_t1;
			@ViewInject(R.id.img_t2)
			public ImageView img_t2;
			@ViewInject(R.id.img_t3)
			public ImageView img_t3;
			@ViewInject(R.id.img_t4)
			public ImageView img_t4;
			@ViewInject(R.id.img_t5)
			public ImageView img_t5;
			@ViewInject(R.id.img_t6)
			public ImageView img_t6;
			
			@ViewInject(R.id.money_1)
			public TextView money1;
			@ViewInject(R.id.money_2)
			public TextView money2;
			@ViewInject(R.id.money_3)
			public TextView money3;
			@ViewInject(R.id.money_4)
			public TextView money4;
			@ViewInject(R.id.money_5)
			public TextView money5;
			@ViewInject(R.id.money_6)
			public TextView money6;
			public ViewHolder(View itemView) {
				super(itemView);
				ViewUtils.inject(this,itemView);
				// Each goods image gets height eachWidth; its layout params are cast to
				// RelativeLayout.LayoutParams, so each image must sit inside a RelativeLayout.
				ImageView[] imgs = {img_head1,img_head2,img_head3,img_head4,img_head5,img_head6};
				RelativeLayout.LayoutParams params;
				for(ImageView img:imgs){
					params = (RelativeLayout.LayoutParams)img.getLayoutParams();
					params.height = eachWidth;
					img.setLayoutParams(params);
				}
			}
		}
	} 
}
