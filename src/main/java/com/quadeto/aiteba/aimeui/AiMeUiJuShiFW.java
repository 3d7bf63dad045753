/*
 * Shows the list of service items for the rpk stored under "jishirpk" in SPUtils, fetched by a
 * POST to servicesController/querylist.php. onCreate reads conSUR, sets up image loading,
 * registers a broadcast receiver and calls init, which wires the list and the header button and
 * starts the first fetch. NETServiceList refills the shared jishilist and notifies the adapter. It
 * runs again when a child screen returns result code 3 or 11, or when the receiver gets a
 * broadcast. Tapping an item opens AiFuWuPagerItem with its pk1, and the header button opens
 * AiMeUiJiShiAddFW.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.AiFWStroeDetlieAdapter;
import com.quadeto.aiteba.aifuwu.AiFuWuPagerItem;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiMeUiJuShiFW extends AiteFatherActivity implements XListView.IXListViewListener{
	private TextView nodatatip;
	private Intent intent;
	private BitmapUtils bitmapUtils;
	private AiFWStroeDetlieAdapter fwGridViewAdapter;
	private List<AiMeUiJiShiFWList>jishilist= new ArrayList<AiMeUiJiShiFWList>();
	private XListView storelistfw;
	/**
	 * Image base path taken from the last response's "Path" field and prefixed to each item's
	 * simg.
	 */
	private String shoppath="";
	private Dialog dialogfw;
	/**
	 * conSUR is -1 when the launching intent has no "conSUR" extra; doorre is not read anywhere in
	 * this class.
	 */
	private int doorre=1,conSUR;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		View view = LayoutInflater.from(the).inflate(
				R.layout.activity_ai_meui_historybill, null);
		setContentView(view);
		iniTitleHead();
		try {
			intent=getIntent();
		   if(intent!=null){
			   conSUR=intent.getIntExtra("conSUR", -1);
		   }
		   bitmapUtils = new BitmapUtils(the, "/mnt/sdcard/aiteba");
	       bitmapUtils.configDefaultLoadFailedImage(R.drawable.tupian_loding);
	       IntentFilter filter = new IntentFilter("com.quadeto.aiteba.aimeui.jishifwcastReceiver");
	       // This registration pairs with the unregisterReceiver call in onDestroy.
	       registerReceiver(jishifwcastReceiver, filter);
	      	init();
		} catch (Exception e) {
			
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(jishifwcastReceiver);
	}
	public void updata(Object e) {

	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("服务项目");
		texticon.setText("添加");
		texticon.setVisibility(View.VISIBLE);
		nodatatip=(TextView) findViewById(R.id.nodatatip);
		texticon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in.setClass(the, AiMeUiJiShiAddFW.class);
				startActivityForResult(in, 11);
			}
		});
	     storelistfw=(XListView) findViewById(R.id.findpullstore);
	     // The adapter holds jishilist itself, so NETServiceList changes that list in place and
	     // then only needs notifyDataSetChanged.
	     fwGridViewAdapter = new AiFWStroeDetlieAdapter(the, jishilist,1);
	    storelistfw.setAdapter(fwGridViewAdapter);
		storelistfw.setXListViewListener(this);
		// Both pull gestures are turned off, so the list is reloaded only through calls to
		// NETServiceList.
		storelistfw.setPullLoadEnable(false);
		storelistfw.setPullRefreshEnable(false);
		storelistfw.setFooterDividersEnabled(false);
		storelistfw.setHeaderDividersEnabled(false);

		storelistfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				in.setClass(the, AiFuWuPagerItem.class);
				in.putExtra("fwjishi", 1);
				// Subtracting 1 treats list position 0 as a row before the data, so position 1
				// reads jishilist index 0.
				in.putExtra("pk1", jishilist.get(position-1).getPk1());
				startActivityForResult(in, 2);
			}
		});
		GONEView();
		NETServiceList();
	}
	
	private void NETServiceList(){
		  // The progress dialog stays up until a successful parse dismisses it; on failure its
		  // text changes to the network error instead.
		  dialogfw=CancelDialog();
		   textdialog.setText("获取服务列表...");
	       AjaxParams param = new AjaxParams();
		   FinalHttp fh = new FinalHttp();
		   param.put("rpk",SPUtils.get(the, "jishirpk", "").toString());
		   fh.post(Keywords.COMMON + "servicesController/querylist.php",param, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
			        super.onFailure(t, errorNo, strMsg);
			        textdialog.setText(R.string.network_Error);
			        butlogin.setVisibility(View.VISIBLE);
			     }
			     @SuppressWarnings("static-access")
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					 try {
					        // Clearing first makes each reply replace the previous items rather
					        // than append to them.
					        jishilist.clear();
							JSONObject jsonObject=new JSONObject(t.toString());   
							// An empty-string body means no items, so the list is hidden and the
							// tip is shown. Any other body is read as an array, and a body that is
							// not one raises JSONException, which is only printed.
							if(!jsonObject.getString("body").toString().equals("")){
								nodatatip.setVisibility(View.GONE);
								storelistfw.setVisibility(View.VISIBLE);
								JSONArray arraybody=jsonObject.getJSONArray("body");
								shoppath=jsonObject.getString("Path");
								for (int i = 0; i < arraybody.length(); i++) {
					              JSONObject jsonbody= arraybody.getJSONObject(i);                       
					              AiMeUiJiShiFWList bean =new AiMeUiJiShiFWList();      
					              bean.setPk1(jsonbody.getString("pk1"));    
					              bean.setSname(jsonbody.getString("sname"));
					              // With Path "p/" and simg "a.jpg", the bean's image becomes
					              // "p/a.jpg".
					              bean.setSimg(shoppath+jsonbody.getString("simg"));
					              bean.setSprice(jsonbody.getString("sdiscounprice"));
					              bean.setSdiscounprice(jsonbody.getString("sprice"));
					              bean.setCheckstyle(jsonbody.getString("checkstyle"));
								  bean.setCount(jsonbody.getString("count"));
				                  jishilist.add(bean);		   
					             }
								fwGridViewAdapter.notifyDataSetChanged();
							}else{
								nodatatip.setVisibility(View.VISIBLE);
								storelistfw.setVisibility(View.GONE);
								nodatatip.setText("无服务项目,请添加");
							}
							
							dialogfw.dismiss();
							GONEView();
					 } catch (JSONException e) {
							e.printStackTrace();
					 }
				}
			});
	}
	
	
	

	private void GONEView(){
		texticon.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on the child's resultCode, not the request code: either 3 or 11 reloads the
		// list, and any other value is ignored.
		switch (resultCode) {
		case 3:
			 NETServiceList();
			break;
		case 11:
			 NETServiceList();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	BroadcastReceiver jishifwcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast carrying the registered action triggers a full reload.
			if(intent!=null){
				NETServiceList();
			}
		}
	};
}
