/*
 * Takes the technician's consumption deposit through Alipay and then tells the server that the
 * deposit is paid. The button starts a payment of 1000 with an order number built from the
 * screen's start time and the user pk. A successful payment calls NETUserRefund, which posts
 * consecmon=1. When the server replies true, it stores user.massagepaid as "1", updates the text,
 * and returns result code 1 with surJiao=1 to the caller before finishing. A failed request is
 * passed to reportAgain with a retry of the same call.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.alipay.AliPayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**摩要-消费保证金
 */
@ContentView(R.layout.activity_ai_meuijishi_expense)
public class AiMeUiJiShiExpense extends AiteFatherActivity{
	
	@ViewInject(R.id.xiaobaotext)
	private TextView xiaofeitext;
	@ViewInject(R.id.xiaobaobtn)
	private Button xiaobaobtn;
	private Intent intent;
	/**
	 * Captured once when the activity is created, so every payment from this screen shares one
	 * timestamp.
	 */
	private Date date=new Date(System.currentTimeMillis());
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateFormat1=new SimpleDateFormat("HH:mm");
	private String dateupk;
	private int surJiao;
	@Override
	public void updata(Object arg) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		x.view().inject(this);
		iniTitleHead();
		try {
			intent=getIntent();
			if (intent!=null) {
				surJiao=intent.getIntExtra("conSUR", -1);
			}
			init();
		} catch (Exception e) {
			
		}
	}
	public void init(){
		title=(TextView) findViewById(R.id.title);
		title.setText("消费保证金");//消费保证金
			
		// Joins the two formats without a separator, giving a string shaped "yyyy-MM-ddHH:mm"; the
		// click handler later strips the hyphens and colon, leaving twelve digits yyyyMMddHHmm.
		dateupk=dateFormat.format(date)+dateFormat1.format(date);
		
		xiaobaobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order number is "ZDZ" plus those twelve digits plus the user pk, and the
				// "_massagebondpaid" suffix on the pk marks what the payment is for.
				AliPayUtil.pay(the, payHandler, "按摩师消费保证金【艾特吧上门服务】", 
						SPUtils.get(the, "userpk", "").toString()+"_massagebondpaid" , Double.valueOf(1000),
						"ZDZ"+dateupk.replaceAll("[-\\s:]", "")+SPUtils.get(the, "userpk", "").toString());
			}
		});
		
	}
	
	/**
	 * 支付结果处理
	 */
	private AliPayUtil.PaySuccessHandler payHandler = new AliPayUtil.PaySuccessHandler() {

		@Override
		public void onSuccess() {
			NETUserRefund();
		}

		@Override
		public void onFail() {
			Utils.Toast(the, "你已取消了付款！");
		}
	};
	private void NETUserRefund(){
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("upk", SPUtils.get(the, "userpk", "").toString());
		params.put("consecmon", "1");
		params.put("token", SPUtils.get(the, "usertoken", "").toString());
		
		fh.post(Keywords.COMMON + "rubberController/updateconsecmonRubber.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", "   消保加入失败    "+strMsg);
						// reportAgain receives a Runnable that repeats this same request, so a
						// retry resends the same parameters.
						reportAgain(new Runnable() {
							public void run() {
								NETUserRefund();
							}
						});
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject object=new JSONObject(t.toString());
							// Only a true body updates the state; a false body leaves the screen
							// unchanged and does not finish it.
							if (object.getBoolean("body")) {
								//消费保证金为1，加入消保
								Utils.Toast(the, "付款成功！恭喜你消保！");
								spset("user.massagepaid", "1");
								xiaofeitext.setText("恭喜你已加入消保√ ");
								xiaobaobtn.setVisibility(View.GONE);
								xiaofeitext.setTextColor(Color.parseColor("#85c949"));
								Intent intent=new Intent(the, AiMeUiJiShi.class);
								intent.putExtra("surJiao", 1);
								// Result code 1 and the surJiao extra tell the calling screen that
								// the deposit is now paid.
								setResult(1, intent);
								finish();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							Log.v("this", "   提交消保异常             "+e);
						}
					}
				});
	}
}
