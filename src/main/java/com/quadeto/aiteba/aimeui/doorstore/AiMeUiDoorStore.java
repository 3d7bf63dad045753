/*
 * Shows the user's real-name verification status for two service modes, door service and in-store
 * service, and routes each row tap by that status. init sends two chained POSTs to the same
 * endpoint. The first result labels the door row, and only after it succeeds is the second
 * request, sent with usertype 1, used to label the store row. The shared field usedoorstore tells
 * QueType which label to write. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, sets one label to the in-progress text on request.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUiJiShi;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiAgree;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的界面  来点服务 到店服务的实名 认证
 * */
@ContentView(R.layout.activity_ai_meui_doorstore)
public class AiMeUiDoorStore extends AiteFatherActivity{
	
	private int indexstore = 2 ;
	private Dialog dialog ,dialogload;
	@ViewInject(R.id.doorliner)
	private LinearLayout doorliner;
	@ViewInject(R.id.storeliner)
	private LinearLayout storeliner;
	@ViewInject(R.id.ACtextdoor)
	private TextView ACtextdoor;
	@ViewInject(R.id.ACtextstore)
	private TextView ACtextstore;
	/**
	 * A value of 1 makes QueType write the door label and 2 the store label; each success callback
	 * sets it before parsing.
	 */
	private int usedoorstore=1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			 Utils.BuildColor(getWindow(),the);
			 x.view().inject(this);
			 // The receiver is registered before init, so a broadcast that arrives while the
			 // queries are pending still updates a label.
			 IntentFilter filter = new IntentFilter("com.quadeto.aiteba.aimeui.doorstore.StroeReceiver");
			 registerReceiver(StroeReceiver, filter);
			 iniTitleHead();
			 init();
		} catch (Exception e) {
			Utils.LogShow("  上门服务   到店服务     "+e);
		}
	}
	
	@Override
	public void updata(Object t) {
	}
	private void init(){
		title = (TextView)findViewById(R.id.title);
		title.setText("服务方式");
		// Both rows share one listener, which tells them apart by view id.
		LinerOnClick(doorliner);
		LinerOnClick(storeliner);
		dialogload = Common.ShowDialogLoad(the, w);
		NETACWork();
	}
	private void LinerOnClick(LinearLayout layout){
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.doorliner:
					// The branch compares the label's current text, so it depends on the strings
					// that QueType and the receiver write; text that matches neither literal shows
					// the waiting dialog.
					if (ACtextdoor.getText().toString().equals("已认证")) {
						Intent intent = new Intent(the, AiMeUiJiShi.class);
						startActivity(intent);
					}else if (ACtextdoor.getText().toString().equals("未认证")) {
						Intent intent = new Intent(the, AiMeUiJiShiAgree.class);
						intent.putExtra("doorac", 1);
						startActivity(intent);
					}else{
						dialog = CancelDialog();
						textdialog.setText("认证审核中(2个工作日内完成)...");
						butlogin.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.storeliner:
					 if (ACtextstore.getText().toString().equals("已认证")) {
						 in.setClass(the, AiMeUiStoreDetlie.class);
						 startActivity(in);
					}else if (ACtextstore.getText().toString().equals("未认证")) {
						in.setClass(the, AiMeUiStoreAgreement.class);
						in.putExtra("storeac", 2);
						startActivity(in);
					}else{
						dialog = CancelDialog();
						textdialog.setText("审核中,两个工作日内业务员会与你联系！");
						butlogin.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}
				
			}
		});
	}
	private void NETACWork(){
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		ajaxParams.put("upk", SPUtils.get(the, "userpk", "").toString());
		fh.post(Keywords.COMMON + "realnameController/querstyle.php", ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the spinner closes and an error dialog appears; the store query is
				// never sent, so the store label keeps its layout text.
				dialogload.dismiss();
			    dialog = CancelDialog();
				textdialog.setText("网络请求失败");
				butlogin.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// Set before QueType so that this result lands on the door label.
					usedoorstore =  1;
					JSONObject jsonObject = new JSONObject(t.toString());
					int type = jsonObject.getInt("type");
					QueType(type);
					// Chaining the calls here keeps the two requests in order, so usedoorstore
					// cannot switch to 2 while this response is still being applied.
					NETACWorkStroe();
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.LogShow("查询实名认证       异常    "+e);
				}
			}
		});
	}
	private void NETACWorkStroe(){
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		ajaxParams.put("upk", SPUtils.get(the, "userpk", "").toString());
		// usertype 1 is the only difference from the door query, and its result labels the store
		// row.
		ajaxParams.put("usertype", "1");
		fh.post(Keywords.COMMON + "realnameController/querstyle.php", ajaxParams, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogload.dismiss();
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					usedoorstore = 2 ;
					JSONObject jsonObject = new JSONObject(t.toString());
					int type = jsonObject.getInt("type");
					QueType(type);
					// The spinner closes here only after both labels are set.
					dialogload.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.LogShow("查询实名认证       异常    "+e);
				}
			}
		});
	}
	/**
	 * Maps the server type to a label: 1 gives the authenticated text, 0 the in-progress text, and
	 * any other value the not-authenticated text. For example, type 0 with usedoorstore 2 writes
	 * the in-progress string on ACtextstore.
	 */
	private void QueType(int type ){
		if (type==1) {
			if (usedoorstore==1) {
				ACtextdoor.setText(R.string.doorstore_Realnameauthentication);
			}else{
				ACtextstore.setText(R.string.doorstore_Realnameauthentication);
			}
		}else if (type==0) {
			if (usedoorstore==1) {
				ACtextdoor.setText(R.string.doorstore_RealnameauthenticationING);
			}else{
				ACtextstore.setText(R.string.doorstore_RealnameauthenticationING);
			}
		}else{
			if (usedoorstore==1) {
				ACtextdoor.setText(R.string.doorstore_RealnameauthenticationNO);
			}else{
				ACtextstore.setText(R.string.doorstore_RealnameauthenticationNO);
			}
		}
	}
	 /**
		 * receiver 更新 认证状态
		 * */
		BroadcastReceiver StroeReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (null!=intent) {
					// Receiverindex 1 updates the door label; any other value, including -1 when
					// the extra is missing, updates the store label.
					int Receiverindex = intent.getIntExtra("Receiverindex", -1);
					if (Receiverindex==1){
						ACtextdoor.setText(R.string.doorstore_RealnameauthenticationING);
					}else{
						ACtextstore.setText(R.string.doorstore_RealnameauthenticationING);
					}
				}
			}
		};
	@Override
	protected void onDestroy() {
		 // Pairs with the registerReceiver call in onCreate.
		 unregisterReceiver(StroeReceiver);
		super.onDestroy();
	}
}
