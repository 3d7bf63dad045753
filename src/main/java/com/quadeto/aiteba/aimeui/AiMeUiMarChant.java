/*
 * Shows a merchant's service orders in two tabs, in progress and history, filled from
 * indentContriller/ongoingIndent.php and historyIndent.php. The "storeorder" extra chooses which
 * stored key is sent as pk1 and whether rows open AiOrderDetileItem. indexlist records the chosen
 * tab. Tab taps call the matching fetch directly, while pull-to-refresh goes through the Handler,
 * which clears orderlist and calls the fetch for the current tab. Both fetches replace the
 * contents of orderlist, which the adapter holds, and call onLoad to end the list's refresh state.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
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

public class AiMeUiMarChant extends AiteFatherActivity implements XListView.IXListViewListener{
	private TextView textunderway,textorderhistory;
	private LinearLayout linerhistory,linerunderway;
	private XListView orderpull;
	private List<AiOrderBeen>orderlist=new ArrayList<AiOrderBeen>();
	/**
	 * Message code that onRefresh sends and the handler acts on.
	 */
	public final int HANDSEND=1;
	private AiMeOrderAdapter orderAdapter;
	/**
	 * 1 selects the in-progress tab and 2 selects history; it starts at 1 to match the tab
	 * highlighted in init.
	 */
	private int  indexlist=1;
	/**
	 * Formats the time that onLoad shows as the last refresh, using a 24-hour clock.
	 */
	SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Intent intent;
	/**
	 * -1 when the extra is absent. A value of 1 sends the "storepk" value as pk1; any other value
	 * sends "jishirpk".
	 */
	private int storeorder;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_orderjishi);
		try {
			intent=getIntent();
			if(intent!=null){
				storeorder=intent.getIntExtra("storeorder", -1);
			}
			iniTitleHead();
			init();
		} catch (Exception e) {
			Utils.LogShow("   服务订单          "+e);
		}
		
	}
	public void updata(Object e) {
		
	}
	
	public void init(){
		title=(TextView) findViewById(R.id.title);
		title.setText("服务订单");
		textunderway = (TextView) findViewById(R.id.textunderway);
		textorderhistory = (TextView) findViewById(R.id.textorderhistory);
		// The initial look marks the in-progress tab as active, in line with indexlist starting at
		// 1.
		textunderway.setTextColor(Color.parseColor("#85c949"));
		linerhistory=(LinearLayout) findViewById(R.id.linerhistory);
		linerunderway=(LinearLayout) findViewById(R.id.linerunderway);
		linerunderway.setBackgroundColor(Color.parseColor("#85c949"));
		// Both tabs share one kind of listener, which switches on the clicked view's id.
		TextBT(textorderhistory);
		TextBT(textunderway);
		orderpull = (XListView) findViewById(R.id.meorderpullView);
		// The adapter keeps orderlist, so the fetches update that list in place and then notify.
		orderAdapter = new AiMeOrderAdapter(1, the, orderlist, 0, in);
		orderpull.setAdapter(orderAdapter);
		// Row taps open order details only when the intent carried no "storeorder" extra.
		if(storeorder==-1){
			orderpull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					in.setClass(the, AiOrderDetileItem.class);
					// position - 1 treats position 0 as a row before the data, so position 1 reads
					// orderlist index 0.
					in.putExtra("beenpk",  orderlist.get(position-1).getPk1());
					in.putExtra("sname",   orderlist.get(position-1).getSname());
					startActivity(in);
				}
			});
		}
        orderpull.setXListViewListener(this);
        orderpull.setPullLoadEnable(false);
        orderpull.setFooterDividersEnabled(false);
        orderpull.setHeaderDividersEnabled(false);
        // Without a network, the list's refresh state is ended, a toast is shown and no request is
        // made.
        if (Appdb.getInstance().isNetworkConnected()) {
        	setFirstData();
		} else {
			onLoad();
			Utils.Toast(the, "无网络连接");
		}
	}
	
public	void TextBT(TextView textView){
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch sets indexlist first so that a later pull refresh reloads the same
				// tab. It then swaps the text colours, bar colours and bar visibility and fetches
				// that tab's data.
				switch (v.getId()) {
				case R.id.textunderway:
					indexlist=1;
					textunderway.setTextColor(Color.parseColor("#85c949"));
					textorderhistory.setTextColor(Color.parseColor("#cdcdcd"));
					linerhistory.setVisibility(View.INVISIBLE);
					linerunderway.setVisibility(View.VISIBLE);
					linerunderway.setBackgroundColor(Color.parseColor("#85c949"));
					linerhistory.setBackgroundColor(Color.parseColor("#d6d7dc"));
					NETOrderList();
					break;
				case R.id.textorderhistory:
					indexlist=2;
					textunderway.setTextColor(Color.parseColor("#cdcdcd"));
					textorderhistory.setTextColor(Color.parseColor("#85c949"));
					linerunderway.setVisibility(View.INVISIBLE);
					linerhistory.setVisibility(View.VISIBLE);
					linerunderway.setBackgroundColor(Color.parseColor("#d6d7dc"));
					linerhistory.setBackgroundColor(Color.parseColor("#85c949"));
					NETOrderHistory();
					break;

				default:
					break;
				}
			}
		});
	}

		
	/**
	 * 获取订单信息
	 */
		private void NETOrderList(){
			AjaxParams params = new AjaxParams();
			FinalHttp fh = new FinalHttp();
			// Uses the same pk1 choice and fixed type "2" as NETOrderHistory; only the endpoint
			// and the empty-result toast differ.
			if(storeorder==1){
				params.put("pk1", SPUtils.get(the, "storepk", "").toString());
			}else{
				params.put("pk1", SPUtils.get(the, "jishirpk", "").toString());
			}
			params.put("type", "2");
			fh.post(Keywords.COMMON + "indentContriller/ongoingIndent.php",params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onLoad();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						// onLoad runs before parsing, so the refresh header stops even when the
						// reply cannot be parsed.
						onLoad();
						JSONObject jsonObject=new JSONObject(t.toString());
						if(orderlist.size()>0){
							orderlist.clear();
						}

						// JSONObject.get returns an Integer for a numeric body, so only a number 0
						// matches here and means there are no orders. Anything else is read as an
						// array, and a non-array body raises JSONException, which is only printed.
						if(jsonObject.get("body").equals(0)){
							Utils.Toast(the, "无正在进行订单");
						}else{
							JSONArray arraybody=jsonObject.getJSONArray("body");
							String path=jsonObject.getString("path");
							for (int i = 0; i < arraybody.length(); i++) {
								JSONObject jsonbody= arraybody.getJSONObject(i);                      
							    AiOrderBeen bean =new AiOrderBeen();                   
							    bean.setPk1(jsonbody.getString("pk1"));               
							    bean.setIdNumber(jsonbody.getString("idNumber"));
							    bean.setRname(jsonbody.getString("rname"));
							    bean.setSadd(jsonbody.getString("sadd"));
							    bean.setSdate(jsonbody.getString("sdate"));
							    bean.setSname(jsonbody.getString("sname"));
							    // The response's path is prefixed to each simg, so "p/" and
							    // "a.jpg" give "p/a.jpg".
							    bean.setSimg(path+jsonbody.getString("simg"));
							    bean.setBprice(jsonbody.getString("bprice"));
							    bean.setSprice(jsonbody.getString("sprice"));
							    bean.setIdtype(jsonbody.getString("idtype"));
							    bean.setLcontact(jsonbody.getString("lcontact"));
							    bean.setUserid(jsonbody.getString("userid"));
							    bean.setShopname(jsonbody.getString("shopname"));
							    bean.setTotalprice(jsonbody.getString("totalprice"));
							    bean.setIndetime(jsonbody.getString("indetime"));
							    bean.setNumber(jsonbody.getString("number"));
								orderlist.add(bean);
							}
						}
						// This is reached on both branches, so an empty result also clears the
						// rows on screen.
						orderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}});
		}
		@Override
		public void onRefresh() {
			// Refresh only posts a message; the handler does the clearing and the fetching on the
			// thread the Handler was created on.
			if (Appdb.getInstance().isNetworkConnected()) {
				handler.obtainMessage(HANDSEND).sendToTarget();
			} else {
				onLoad();
				Utils.Toast(the, "无网络连接");
			}
		}
		@Override
		public void onLoadMore() {
		}
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				// Stops the refresh state first. For HANDSEND it clears orderlist and fetches by
				// indexlist: 1 calls NETOrderList, and any other value calls NETOrderHistory.
				onLoad();
				switch (msg.what) {
				case HANDSEND:
				    if(orderlist.size()>0){
						orderlist.clear();
					}
					if(indexlist==1){
					  NETOrderList();
					}else{
					  NETOrderHistory();
					}
					break;
				}
				// Load-more stays disabled after every message, whatever its what code.
				orderpull.setPullLoadEnable(false);
			}
		};
		public void setFirstData() {
			onLoad();
			// No fetch is called here. With an empty list and no refresh under way, it starts the
			// XListView header refresh, and the first load is left to that refresh.
			if (orderlist.size() <= 0) {
				if (orderlist.size() <= 0 && !orderpull.mPullRefreshing) {
					orderpull.startHeaderRefresh();
				}
			}
		}
		

		 private void onLoad(){
			// Ends both the refresh and the load-more states and stamps the current time as the
			// last refresh.
			orderpull.stopRefresh();
			orderpull.stopLoadMore();
			orderpull.setRefreshTime2(format.format(new Date(System.currentTimeMillis())));
		}
		 
		/**
		 * 获取订单历史
		 */
		private void NETOrderHistory(){
			AjaxParams params = new AjaxParams();
			FinalHttp fh = new FinalHttp();
			if(storeorder==1){
				params.put("pk1", SPUtils.get(the, "storepk", "").toString());
			}else{
				params.put("pk1", SPUtils.get(the, "jishirpk", "").toString());
			}
			params.put("type", "2");
			fh.post(Keywords.COMMON + "indentContriller/historyIndent.php",params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onLoad();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						onLoad();
						JSONObject jsonObject=new JSONObject(t.toString());
						if(orderlist.size()>0){
							orderlist.clear();
						}
						// Unlike NETOrderList, a body of number 0 here just leaves the list empty
						// without showing a toast.
						if(!jsonObject.get("body").equals(0)){
							JSONArray arraybody=jsonObject.getJSONArray("body");
							String path=jsonObject.getString("path");
							for (int i = 0; i < arraybody.length(); i++) {
								JSONObject jsonbody= arraybody.getJSONObject(i);                      
								AiOrderBeen bean =new AiOrderBeen();                   
								bean.setPk1(jsonbody.getString("pk1"));               
								bean.setIdNumber(jsonbody.getString("idNumber"));
								bean.setRname(jsonbody.getString("rname"));
								bean.setSadd(jsonbody.getString("sadd"));
								bean.setSdate(jsonbody.getString("sdate"));
								bean.setSname(jsonbody.getString("sname"));
								bean.setSimg(path+jsonbody.getString("simg"));
								bean.setBprice(jsonbody.getString("bprice"));
								bean.setSprice(jsonbody.getString("sprice"));
								bean.setIdtype(jsonbody.getString("idtype"));
								bean.setLcontact(jsonbody.getString("lcontact"));
								bean.setShopname(jsonbody.getString("shopname"));
								bean.setTotalprice(jsonbody.getString("totalprice"));
								bean.setIndetime(jsonbody.getString("indetime"));
								bean.setNumber(jsonbody.getString("number"));
								bean.setUserid(jsonbody.getString("userid"));
								orderlist.add(bean);
							}
						}
						// The adapter is notified even when nothing was added, so the cleared list
						// shows as empty.
						orderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}});
		}
}
