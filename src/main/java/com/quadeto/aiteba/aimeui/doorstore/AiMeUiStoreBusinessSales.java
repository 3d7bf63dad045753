/*
 * Shows a store's or technician's cumulative sales and withdrawable balance, and lets the user
 * request a withdrawal. The "storedoorsale" extra chooses the side: Common.storeservice selects
 * the "storepk" key, and other values select "jishirpk". init wires the buttons, then NETQueryBill
 * fills in both amounts, keeps the withdrawable turnover in number and sets the button from the
 * returned type. A withdrawal goes through NETBusinessSale only when StringData reports Wednesday
 * and number is at least 100.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 服务店，个人销售额
 */
@ContentView(R.layout.activity_ai_meui_storesalenumber)
public class AiMeUiStoreBusinessSales extends AiteFatherActivity {
	@ViewInject(R.id.textsalenum)
	private TextView textsalenum;// 累计销售

	@ViewInject(R.id.salenum)
	private TextView salenum;// 可提现金额

	@ViewInject(R.id.Withdrawalsbtn)
	private Button Withdrawalsbtn;// 提现

	@ViewInject(R.id.historybill)
	private LinearLayout historybill;// 历史账单

	@ViewInject(R.id.storeExplain)
	private TextView storeExplain;// 提现说明

	/**
	 * Null until NETQueryBill gets a non-zero body; it serves both as the threshold check and as
	 * the amount posted.
	 */
	private Double number;// 提现金额

	/**
	 * -1 when the extra is missing; NETQueryBill then sends no rpk, while NETBusinessSale uses
	 * jishirpk.
	 */
	private int doororstore;

	private Intent intent;

	@Override
	public void updata(Object o) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(),the);
		x.view().inject(this);
		intent = getIntent();
		iniTitleHead();
		init();
	}

	private void init() {
		if (intent != null) {
			doororstore = intent.getIntExtra("storedoorsale", -1);
		}

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_store_storesales);
		
		// The withdrawal explanation link is hidden for service stores and left as laid out for
		// other values.
		if(doororstore==Common.storeservice){
			storeExplain.setVisibility(View.GONE);		
		}
		
		storeExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				in.setClass(the, AiFWBillExplain.class);
				startActivity(in);
			}
		});
		

		historybill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				in.setClass(the, AiFWHistoryBill.class);// 服务店历史账单
				in.putExtra("doororstore", doororstore);
				startActivity(in);
			}
		});
		// Compared with StringData's GMT+8 weekday, so the button is enabled and given a listener
		// only on Wednesday there; on other days it keeps its layout state.
		if (StringData().equals("星期三")) {
			Withdrawalsbtn.setEnabled(true);
			Withdrawalsbtn.setBackgroundResource(R.drawable.btn_login_relv);
			Withdrawalsbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 网络请求
					try {
						// A null number means the balance has not loaded, so the tap does nothing;
						// 99.5 shows the under-100 toast, while 100 starts the request.
						if (number != null) {
							if (number != 0 && number >= 100) {
								// 加载提示框
								dialogsalse = Common.ShowDialogLoad(the, w);
								NETBusinessSale();
							} else {
								Utils.Toast(the, "余额小于100,不能提现");
							}
						} 
					} catch (Exception e) {
						Utils.LogShow("  访问体现异常     " + e);
					}
				}
			});
		}

		// 加载提示框
		dialogsalse = Common.ShowDialogLoad(the, w);
		// 网络请求
		NETQueryBill();
	}

	/**
	 * Runs under the loading dialog created just before the call in init; both callbacks dismiss
	 * it, except when a JSONException occurs.
	 */
	private void NETQueryBill() {
		AjaxParams params = new AjaxParams();
		final FinalHttp fh = new FinalHttp();
		if (doororstore != -1) {
			if (doororstore == Common.storeservice) {
				params.put("rpk", SPUtils.get(the, "storepk", "").toString());// 服务店编码
			} else {
				params.put("rpk", SPUtils.get(the, "jishirpk", "").toString());// 个人编码
			}
		}
		fh.post(Keywords.COMMON + "indentContriller/yiyeetixiae.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Utils.LogShow(" 账单查询失败  " + errorNo);
						dialogsalse.dismiss();
						Utils.Toast(the, R.string.network_Error);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// A body equal to 0 leaves the amounts and the button untouched;
							// otherwise it is an object holding amount, turnover and type.
							if (!jsonObject.get("body").equals(0)) {
								JSONObject jsonbody = jsonObject
										.getJSONObject("body");
								number = jsonbody.getDouble("turnover");
								// 显示提现金额、累计金额
								textsalenum
										.setText("￥" + jsonbody.getDouble("amount"));// 累计金额
								salenum.setText("￥" + jsonbody.getDouble("turnover"));// 可提现金额
								int type = jsonbody.getInt("type");
								// Type 0 means no withdrawal is pending; any other value shows 提现中
								// and disables the button, even on Wednesday.
								if (type == 0) {
									Withdrawalsbtn.setText("提现");
								} else {// 不可点击
									Withdrawalsbtn.setTextColor(Color
											.parseColor("#85c949"));
									Withdrawalsbtn
											.setBackgroundResource(R.drawable.btn_login_huise);
									Withdrawalsbtn.setText("提现中");
									Withdrawalsbtn.setEnabled(false);
								}
							}
							dialogsalse.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void NETBusinessSale() {
		AjaxParams params = new AjaxParams();
		final FinalHttp fh = new FinalHttp();
		// Sends the whole loaded turnover as text, e.g. 150.0 for a balance of 150.
		params.put("number", number + "");// 提现金额
		params.put("upk", SPUtils.get(the, "userpk", "").toString());// 用户

		if (doororstore == Common.storeservice) {
			params.put("rpk", SPUtils.get(the, "storepk", "").toString());// 服务店编码
		} else {
			params.put("rpk", SPUtils.get(the, "jishirpk", "").toString());// 个人编码
		}

		fh.post(Keywords.COMMON + "extractController/addextract.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialogsalse.dismiss();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// Only a body of 1 counts as accepted; the balance then shows zero and
							// the button is locked as pending, the same state NETQueryBill shows
							// for a non-zero type.
							if (jsonObject.get("body").equals(1)) {
								salenum.setText("￥0.0");
								Withdrawalsbtn.setTextColor(Color
										.parseColor("#85c949"));
								Withdrawalsbtn
										.setBackgroundResource(R.drawable.btn_login_huise);
								Withdrawalsbtn.setText("提现中");
								Withdrawalsbtn.setEnabled(false);
							} else {
								Utils.Toast(the, R.string.network_Error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try, so the dialog closes even when parsing throws.
						dialogsalse.dismiss();
					}
				});
	}

	private Dialog dialogsalse;// 加载进度条

	private String mWay;

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its
	 * Chinese day name; e.g. 4 gives 星期三. The zone is fixed at GMT+8, so the day follows that zone
	 * rather than the device, and the result is also left in mWay.
	 */
	public String StringData() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "星期" + mWay;
	}
}
