/*
 * Shows the user's orders on two swipeable pages, ongoing orders on page 0 and finished orders on
 * page 1, each in a pull-to-refresh XListView with its own list, adapter and hidden "no orders"
 * header. With a network, a refresh goes through onRefresh, the handler, then NETOrderList or
 * NETOrderHistory. Those POST to the server, append the parsed orders to the page's list and cache
 * the first ten in SQLite. With no network, OrderBeenIng and OrderBeenEnd refill the lists from
 * that cache. indexbut records which page is active, and a broadcast can mark an ongoing order as
 * received.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiTeBaSQLiteData.ActivitySQLSave;
import com.quadeto.AiteFather.AiteFragment;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.AiMeOrderAdapter;
import com.quadeto.aiteba.aitebabeen.AiOrderBeen;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AiMeUiOider extends AiteFragment implements XListView.IXListViewListener{
	private ViewPager orderpage;
	private View viewpage,viewtip,viewtipend;
	private XListView orderpull,orderpullend;
	private AiMeOrderAdapter orderAdapter,orderAdapterend;
	private List<AiOrderBeen> ordrebeen=new ArrayList<AiOrderBeen>();
	private List<AiOrderBeen> ordrebeenend=new ArrayList<AiOrderBeen>();
	/**
	 * Active page: 1 means the ongoing list, 2 means the history list; onRefresh, the handler and
	 * the retry panel all branch on it.
	 */
	private int indexbut=1;
	private List<View> listpage=new ArrayList<View>();
	private TextView textunderway,textorderhistory;
	private RelativeLayout relaintnet;
	private LinearLayout mviewSildLayout;
	private FrameLayout bg_tab;
	private ImageView bg_iv_tab;
	/**
	 * Width in pixels of the sliding tab indicator, set in init; onPageScrolled multiplies it by
	 * the scroll progress to move the indicator.
	 */
	private int tabWidth;
	private float postionindex=0;
	@Override
	public void updata(Object o) {
		
	}


	@Override
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// The receiver is registered here and unregistered in onDestroy, so it only lives between
		// these two lifecycle calls.
		View view=inflater.inflate(R.layout.activity_ai_meui_order, null);
		IntentFilter filter=new IntentFilter("com.quadeto.aiteba.aimeui.broadcastReceiver");
		getActivity().registerReceiver(broadcastReceiver, filter);
		init(view);
		return view;
	}
	 /**
	  * Builds both pages, wires the listeners, then loads data. The adapters and listeners must be
	  * set before the first load, since that load calls notifyDataSetChanged and onLoad on them.
	  */
	 public void init(View view){ 
		   bg_tab = (FrameLayout) view.findViewById(R.id.bg_tab);
		   bg_iv_tab = (ImageView) view.findViewById(R.id.bg_iv_tab);
		 ViewGroup.LayoutParams layoutParams = bg_tab.getLayoutParams();
				// The tab strip is the width w minus 40dp, and the indicator is half of that minus
				// 1.5dp. For example, with a strip of 1000px and 1.5dp equal to 3px, the indicator
				// is 497px.
				layoutParams.width = w - Utils.dip2px(getActivity(), 40);
				bg_tab.setLayoutParams(layoutParams);
				ViewGroup.LayoutParams lp = bg_iv_tab.getLayoutParams();
				lp.width = layoutParams.width / 2 - Utils.dip2px(getActivity(), 1.5f);
				bg_iv_tab.setLayoutParams(lp);
				tabWidth = lp.width;
		  /** 网络错误提示 */
		   relaintnet=(RelativeLayout) view.findViewById(R.id.relaintnet);
		   relaintnet.setVisibility(View.GONE);
		   // Tapping the error panel retries only for the active page, and only when its list is
		   // still empty, so existing rows are not appended twice.
		   relaintnet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (Appdb.getInstance().isNetworkConnected()) {
					if (indexbut==1) {
						if(ordrebeen.size()<=0){
							NETOrderList();
						}
						} else {
							if(ordrebeenend.size()<=0){
								NETOrderHistory();
							}
						}
				
				}else{
					Utils.Toast(getActivity(), R.string.internet_net_wrok);
				}
			}
		});  
		   textunderway=(TextView) view.findViewById(R.id.textunderway);
		   
		   textorderhistory=(TextView) view.findViewById(R.id.textorderhistory);
		   // The ongoing tab starts highlighted because page 0 is shown first.
		   textunderway.setTextColor(Color.parseColor("#85c949"));
		   orderpage=(ViewPager) view.findViewById(R.id.orderpager);
		   orderpage.setPageMargin(20);
		   View viewing=LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_meui_orderlistview, null);
		   View viewend=LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_meui_orderlistview, null);
		   listpage.add(viewing);listpage.add(viewend);
		   // With only two pages, a limit of one keeps both list views attached, so neither page
		   // is rebuilt while swiping.
		   orderpage.setOffscreenPageLimit(1);
		   orderpage.setCurrentItem(0);
		   TextBT(textorderhistory);TextBT(textunderway);
		   orderpull=(XListView) viewing.findViewById(R.id.meorderpullView);
		   orderpullend=(XListView) viewend.findViewById(R.id.meorderpullView);
		   // Each list gets a "no orders" header that starts hidden. The fetch callbacks show it
		   // when the server returns body 0, and onRefresh hides it again.
		   viewtip = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_meui_ordertexttip,  null);
		   viewtipend = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_meui_ordertexttip,  null);
		   viewtip.setPadding(0, -viewtip.getHeight(), 0, 0);
		   viewtipend.setPadding(0, -viewtipend.getHeight(), 0, 0);
		   viewtip.setVisibility(View.GONE);
		   viewtipend.setVisibility(View.GONE);
		   orderpull.addHeaderView(viewtip);
		   orderpullend.addHeaderView(viewtipend);
		   orderpull.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (ordrebeen.size()>0) {
					// Clicked positions are offset by two from the list index because of the
					// header rows in front of the data. For example, position 2 maps to
					// ordrebeen.get(0).
					String itemizescount=ordrebeen.get(position-2).getNumber();
					// Only orders whose number field is empty open the detail screen, which gets
					// the order pk1 and sname as extras.
					if(itemizescount.equals("")){
					in.setClass(getActivity(), AiOrderDetileItem.class);
					in.putExtra("beenpk", ordrebeen.get(position-2).getPk1());
					in.putExtra("sname", ordrebeen.get(position-2).getSname());
					startActivity(in);
					}
				}
			}
		});
		   
		   orderpullend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (ordrebeenend.size()>0) {
					// Same mapping as the ongoing list, using position minus two on the history
					// list.
					String itemizescount=ordrebeenend.get(position-2).getNumber();
					if(itemizescount.equals("")){
					in.setClass(getActivity(), AiOrderDetileItem.class);
					in.putExtra("beenpk", ordrebeenend.get(position-2).getPk1());
					in.putExtra("sname", ordrebeenend.get(position-2).getSname());
					startActivity(in);
					}
				}
			}
		});
		   
		   orderAdapter=new AiMeOrderAdapter(1, getActivity(), ordrebeen, 1,in);
		   orderAdapterend=new AiMeOrderAdapter(1, getActivity(), ordrebeenend,1,in);
		   orderpull.setAdapter(orderAdapter);
		   orderpull.setXListViewListener(this);
		   // Paging is off; each list is loaded in one request and only pull-to-refresh reloads
		   // it.
		   orderpull.setPullLoadEnable(false);
		   orderpull.setFooterDividersEnabled(false);
		   orderpull.setHeaderDividersEnabled(false);
		   

		   
		   orderpullend.setAdapter(orderAdapterend);
		   orderpullend.setXListViewListener(this);
		   orderpullend.setPullLoadEnable(false);
		   orderpullend.setFooterDividersEnabled(false);
		   orderpullend.setHeaderDividersEnabled(false);
		   
		   orderpage.setAdapter(adapterorder);
		   // Stops any refresh state on both lists and sets their refresh-time label before the
		   // first load.
		   onLoad();onLoadEnd();
		   orderpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if (Appdb.getInstance().isNetworkConnected()) {
					if(arg0==0){
							// When online, a page is fetched on selection only if its list is
							// empty and the list isn't already refreshing, which avoids duplicate
							// requests.
							if(ordrebeen.size()<=0&&orderpull.mPullRefreshing==false){
								NETOrderList();
							}
				}else{
					if(ordrebeenend.size()<=0&&orderpullend.mPullRefreshing==false){
						NETOrderHistory();
		
					}
				 }
				} else {
					// When offline, the cached orders are shown only if the selected page is
					// empty. onLoad always stops the ongoing list's refresh, whichever page was
					// picked.
					onLoad();
					Utils.Toast(getActivity(), R.string.internet_net_wrok);
					if (arg0 == 0) {
						if (ordrebeen.size() <= 0) {
							viewtip.setVisibility(View.GONE);
							viewtip.setPadding(0, -viewtip.getHeight(), 0, 0);
							/** 没有网络,直接读取本地数据 */
							OrderBeenIng();
							orderAdapter.notifyDataSetChanged();
						}
					} else {
						if (ordrebeenend.size() <= 0) {
							viewtipend.setVisibility(View.GONE);
							viewtipend.setPadding(0, -viewtipend.getHeight(),
									0, 0);
							/** 没有网络,直接读取本地数据 */
							OrderBeenEnd();
							orderAdapterend.notifyDataSetChanged();
						}
					}
				}
				// The tab colours and indexbut are set after loading, whether or not there is a
				// network, so indexbut always follows the selected page.
				if (arg0 == 0) {
					indexbut = 1;
					textunderway.setTextColor(Color.parseColor("#85c949"));
					textorderhistory.setTextColor(Color.parseColor("#323232"));
					textorderhistory.setBackground(null);
				} else {
					indexbut = 2;
					textunderway.setTextColor(Color.parseColor("#323232"));
					textorderhistory.setTextColor(Color.parseColor("#85c949"));
					textunderway.setBackground(null);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a drag from page 0, positionOffset goes from 0 to 1. The history label
				// blends from grey to green, and the ongoing label blends the other way. With two
				// pages, position is even only when it is 0.
				ArgbEvaluator argbEvaluator = new ArgbEvaluator();

				if (orderpage.getCurrentItem() == 0) {
					if (position % 2 == 0) {
						int historyColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff323232, 0xff85c949);
						textorderhistory.setTextColor(historyColor);
						int underwayColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff85c949, 0xff323232);
						textunderway.setTextColor(underwayColor);
					}
				} else {
					if (position % 2 == 0) {
						int underwayColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff85c949, 0xff323232);
						textunderway.setTextColor(underwayColor);
						int historyColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff323232, 0xff85c949);
						textorderhistory.setTextColor(historyColor);
					}
				}

				// Indicator offset is tabWidth × (position + offset). For example, with tabWidth
				// 300 at position 0 and offset 0.5, it moves 150px, halfway to the second tab.
				bg_iv_tab.setTranslationX(tabWidth * (position) + tabWidth * positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		   
		   // First load: when online, setFirstData starts the header refresh. When offline, the
		   // ongoing list is filled from the local cache.
		   if (Appdb.getInstance().isNetworkConnected()) {
				setFirstData();
			}else{
				relaintnet.setVisibility(View.GONE);
				/** 没有网络,直接读取本地数据 */
				OrderBeenIng();
				orderAdapter.notifyDataSetChanged();
			}
	 }
	/**
	 * Both labels share this listener and tell themselves apart by view id, so a tap switches the
	 * pager to the matching page.
	 */
	public void TextBT(TextView textView){
		 textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.textunderway:
					orderpage.setCurrentItem(0);
					break;
				case R.id.textorderhistory:
					orderpage.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
	 }
	
	/**
	 * Fetches ongoing orders for the stored user pk1. Results are appended to ordrebeen without
	 * clearing it, so callers empty the list first: the handler clears it, and the other callers
	 * run only when it is empty.
	 */
	private void NETOrderList(){
		AjaxParams params=new AjaxParams();
		FinalHttp fh=new FinalHttp();
		params.put("pk1", SPUtils.get(getActivity(), "userpk", "").toString());
		params.put("type", "1");
		fh.post(Keywords.COMMON + "indentContriller/ongoingIndent.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
				Utils.Toast(getActivity(), R.string.network_Error);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					relaintnet.setVisibility(View.GONE);
					JSONObject jsonObject=new JSONObject(t.toString());
					// The server signals "no orders" with a body equal to the number 0; any other
					// body is read as an array of orders.
					if (!jsonObject.get("body").equals(0)) {
						// The cached table is cleared before the loop saves the new first ten, so
						// the cache matches the latest response.
						ActivitySQLSave.OrderClearIng();
						viewtip.setPadding(0, -viewtip.getHeight(), 0, 0);
						viewtip.setVisibility(View.GONE);
						JSONArray arr = jsonObject.getJSONArray("body");
						String path = jsonObject.getString("path");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonbody = arr.getJSONObject(i);
							AiOrderBeen aiOrderBeen = new AiOrderBeen();
							aiOrderBeen.setPk1(jsonbody.getString("pk1"));
							aiOrderBeen.setIdNumber(jsonbody.getString("idNumber"));
							aiOrderBeen.setRname(jsonbody.getString("rname"));
							aiOrderBeen.setSadd(jsonbody.getString("sadd"));
							aiOrderBeen.setSdate(jsonbody.getString("sdate"));
							aiOrderBeen.setSname(jsonbody.getString("sname"));
							// Image entries are relative, so each one is prefixed with the
							// response's path.
							aiOrderBeen.setSimg(path + jsonbody.getString("simg"));
							aiOrderBeen.setBprice(jsonbody.getString("bprice"));
							aiOrderBeen.setSprice(jsonbody.getString("sprice"));
							aiOrderBeen.setIdtype(jsonbody.getString("idtype"));
							aiOrderBeen.setRpk(jsonbody.getString("rpk"));
							aiOrderBeen.setShopname(jsonbody.getString("shopname"));
							aiOrderBeen.setTotalprice(jsonbody
									.getString("totalprice"));
							aiOrderBeen.setIndetime(jsonbody.getString("indetime"));
							aiOrderBeen.setNumber(jsonbody.getString("number"));
							ordrebeen.add(aiOrderBeen);
							if (i < 10) {
								// 前10条订单保存到本地数据库
								ActivitySQLSave.SaveOrderIng("1",jsonbody.getString("pk1"), jsonbody.getString("idNumber"), jsonbody.getString("rname"), jsonbody.getString("sadd"),
										jsonbody.getString("sname"), path+jsonbody.getString("simg"),jsonbody.getString("bprice"), jsonbody.getString("sprice"),
										jsonbody.getString("sdate"), null,jsonbody.getString("idtype"), jsonbody.getString("number"));
							}
						}
						// The adapter is notified once, after the whole array is parsed, not once
						// per row.
						orderAdapter.notifyDataSetChanged();
					} else {
						viewtip.setPadding(0, 0, 0, 0);
						viewtip.setVisibility(View.VISIBLE);
					}
					// The refresh animation is ended after both a filled and an empty response. A
					// JSON parse error is only logged.
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Mirrors NETOrderList for finished orders. It calls the history endpoint, caches through
	 * SaveOrderEnd, and uses ordrebeenend, viewtipend and onLoadEnd.
	 */
	private void NETOrderHistory(){
		AjaxParams params=new AjaxParams();
		FinalHttp fh=new FinalHttp();
		params.put("pk1", SPUtils.get(getActivity(), "userpk", "").toString());
		params.put("type", "1");
		fh.post(Keywords.COMMON + "indentContriller/historyIndent.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoadEnd();
				Utils.Toast(getActivity(), R.string.network_Error);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					relaintnet.setVisibility(View.GONE);
					JSONObject jsonObject=new JSONObject(t.toString());
					// A body equal to 0 means no history, and the empty-state header is shown
					// instead.
					if (!jsonObject.get("body").equals(0)) {
						ActivitySQLSave.OrderClearEnd();
						viewtipend.setPadding(0, -viewtipend.getHeight(), 0, 0);
						viewtipend.setVisibility(View.GONE);
						JSONArray arraybody=jsonObject.getJSONArray("body");
						String path = jsonObject.getString("path");
						for (int i = 0; i < arraybody.length(); i++) {
							JSONObject jsonbody=arraybody.getJSONObject(i);
							AiOrderBeen aiOrderBeen=new AiOrderBeen();
							aiOrderBeen.setPk1(jsonbody.getString("pk1"));
							aiOrderBeen.setIdNumber(jsonbody.getString("idNumber"));
							aiOrderBeen.setRname(jsonbody.getString("rname"));
							aiOrderBeen.setSadd(jsonbody.getString("sadd"));
							aiOrderBeen.setSdate(jsonbody.getString("sdate"));
							aiOrderBeen.setSname(jsonbody.getString("sname"));
							aiOrderBeen.setSimg(path+jsonbody.getString("simg"));
							aiOrderBeen.setBprice(jsonbody.getString("bprice"));
							aiOrderBeen.setSprice(jsonbody.getString("sprice"));
							aiOrderBeen.setIdtype(jsonbody.getString("idtype"));
							aiOrderBeen.setRpk(jsonbody.getString("rpk"));
							aiOrderBeen.setShopname(jsonbody.getString("shopname"));
							aiOrderBeen.setTotalprice(jsonbody.getString("totalprice"));
							aiOrderBeen.setIndetime(jsonbody.getString("indetime"));
							aiOrderBeen.setNumber(jsonbody.getString("number"));
							ordrebeenend.add(aiOrderBeen);
							if (i < 10) {
								// 前10条订单保存到本地数据库
								ActivitySQLSave.SaveOrderEnd("1",jsonbody.getString("pk1"), jsonbody.getString("idNumber"), jsonbody.getString("rname"), jsonbody.getString("sadd"),
										jsonbody.getString("sname"), path+jsonbody.getString("simg"),jsonbody.getString("bprice"), jsonbody.getString("sprice"),
										jsonbody.getString("sdate"), null,jsonbody.getString("idtype"), jsonbody.getString("number"));
							}
						}
						orderAdapterend.notifyDataSetChanged();
					}else{
						viewtipend.setVisibility(View.VISIBLE);
						viewtipend.setPadding(0, 0, 0, 0);
					}
					onLoadEnd();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	    /**
	     * Serves the two prebuilt list pages from listpage; each page view is also its own key
	     * object.
	     */
	    PagerAdapter adapterorder=new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
			
			@Override
			public int getCount() {
				return listpage.size();
			}
			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes the pager treat every page as changed whenever
				// this adapter is notified.
				return POSITION_NONE;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listpage.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same stored view is added back, not re-inflated, so list state and adapters
				// stay attached.
				container.addView(listpage.get(position),0);
				return listpage.get(position);
			}
		};
		/**
		 * Sets the format of the "last refreshed" time that onLoad and onLoadEnd show.
		 */
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		/**
		 * Message 1 reloads the active page: it empties that page's list, then fetches it again,
		 * so the append-only fetch does not duplicate rows.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (indexbut==1) {
						if(ordrebeen.size()>0){
							ordrebeen.clear();
						}
						NETOrderList();
						
					}else{
						if(ordrebeenend.size()>0){
							ordrebeenend.clear();
						}
						NETOrderHistory();
						
					}
					break;
				default:
					break;
				}
				// Pull-to-load-more is turned off for both lists again after every message.
				orderpull.setPullLoadEnable(false);
				orderpullend.setPullLoadEnable(false);
			}
		};
		/**
		 * 广播,将对应的进行中订单标记为已收货状态
		 * */
		BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent!=null) {
					// The "yaner" extra is the index of an ongoing order. A missing extra gives
					// -1, and it is ignored like any index outside ordrebeen.
					int indexorder=intent.getIntExtra("yaner", -1);
					if (indexorder>=0&&indexorder<ordrebeen.size()) {
						// Sets idtype to "1" on the in-memory order only, then redraws; the SQLite
						// cache is not touched.
						ordrebeen.get(indexorder).setIdtype("1");
						orderAdapter.notifyDataSetChanged();
					}
						
					}
				
			}
		};
		/**
		 * Ends the pull state of the ongoing list and stamps the current time as the last refresh.
		 */
		private void onLoad() {
			orderpull.stopRefresh();
			orderpull.stopLoadMore();
			orderpull.setRefreshTime2(format.format(new Date(System
                    .currentTimeMillis())));
		}
		/**
		 * Same as onLoad, for the history list.
		 */
		private void onLoadEnd() {
			orderpullend.stopRefresh();
			orderpullend.stopLoadMore();
			orderpullend.setRefreshTime2(format.format(new Date(System
                    .currentTimeMillis())));
		}
		
		@Override
		public void onRefresh() {
			// When online, the empty-state header of the active page is collapsed and pull-refresh
			// is re-enabled before the reload is posted to the handler.
			if (Appdb.getInstance().isNetworkConnected()) {
				if (viewtip.getVisibility()==View.VISIBLE&&indexbut==1) {
					viewtip.setPadding(0, -viewtip.getHeight(), 0, 0);
					viewtip.setVisibility(View.GONE);
					orderpull.setPullRefreshEnable(true);
				}
				if (viewtipend.getVisibility()==View.VISIBLE&&indexbut==2) {
					viewtipend.setPadding(0, -viewtipend.getHeight(), 0, 0);
					viewtipend.setVisibility(View.GONE);
					orderpullend.setPullRefreshEnable(true);
				}

				handler.obtainMessage(1).sendToTarget();
			} else {
				// When offline, only the active page's refresh state is ended, and then the user
				// gets the no-network toast.
				if (indexbut == 1) {
					onLoad();
				} else {
					onLoadEnd();
				}
				Utils.Toast(getActivity(), R.string.internet_net_wrok);
			}
		}

		@Override
		public void onLoadMore() {
			
		}
		/**
		 * Starts the header refresh only when the ongoing list is empty and not already
		 * refreshing.
		 */
		public void setFirstData(){
			if(ordrebeen.size()<=0&&ordrebeen.size()<=0&&orderpull.mPullRefreshing==false){
				orderpull.startHeaderRefresh();
			}
		};
		/** 进行中订单 */
		private List<AiOrderBeen> OrderBeenIng(){
			// Reads cached ongoing orders of type "1". Values are taken by column position:
			// columns 2 to 10 for pk1 to sdate, then 12 and 13, skipping 11. Fields that are not
			// cached, such as rpk, shopname, totalprice and indetime, stay unset.
			String sqlselsct="SELECT * FROM aiorder_aitebaing where type=?";
			String[] sqltype={"1"};
			Cursor cursor=Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(sqlselsct, sqltype);
			// An empty cache shows the network-error panel, so the user can tap it to retry.
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {
					AiOrderBeen aiOrderBeen=new AiOrderBeen();
					aiOrderBeen.setPk1(cursor.getString(2));
					aiOrderBeen.setIdNumber(cursor.getString(3));
					aiOrderBeen.setRname(cursor.getString(4));
					aiOrderBeen.setSadd(cursor.getString(5));
					aiOrderBeen.setSname(cursor.getString(6));
					aiOrderBeen.setSimg(cursor.getString(7));
					aiOrderBeen.setBprice(cursor.getString(8));
					aiOrderBeen.setSprice(cursor.getString(9));
					aiOrderBeen.setSdate(cursor.getString(10));
					aiOrderBeen.setNumber(cursor.getString(12));
					aiOrderBeen.setIdtype(cursor.getString(13));
					ordrebeen.add(aiOrderBeen);
				}
				
			}else{
				relaintnet.setVisibility(View.VISIBLE);
			}
			cursor.close();
			// Returns the same field list it appended to, not a new list.
			return ordrebeen;
		}
		/** 已完成订单 */
		private List<AiOrderBeen> OrderBeenEnd(){
			// Same column layout as OrderBeenIng, read from the finished-orders table into
			// ordrebeenend.
			String sqlselsct="SELECT * FROM aiorder_aitebaend where type=?";
			String[] sqltype={"1"};
			Cursor cursor=Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(sqlselsct, sqltype);
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {
					AiOrderBeen aiOrderBeen=new AiOrderBeen();
					aiOrderBeen.setPk1(cursor.getString(2));
					aiOrderBeen.setIdNumber(cursor.getString(3));
					aiOrderBeen.setRname(cursor.getString(4));
					aiOrderBeen.setSadd(cursor.getString(5));
					aiOrderBeen.setSname(cursor.getString(6));
					aiOrderBeen.setSimg(cursor.getString(7));
					aiOrderBeen.setBprice(cursor.getString(8));
					aiOrderBeen.setSprice(cursor.getString(9));
					aiOrderBeen.setSdate(cursor.getString(10));
					aiOrderBeen.setNumber(cursor.getString(12));
					aiOrderBeen.setIdtype(cursor.getString(13));
					ordrebeenend.add(aiOrderBeen);
				}
				
			}else{
				relaintnet.setVisibility(View.VISIBLE);
			}
			cursor.close();
			return ordrebeenend;
		}
	  @Override
		public void onDestroy() {
			// Pairs with the registration in onCreateView; it runs before super.onDestroy while
			// getActivity is still used.
			getActivity().unregisterReceiver(broadcastReceiver);
			super.onDestroy();
		}

}
