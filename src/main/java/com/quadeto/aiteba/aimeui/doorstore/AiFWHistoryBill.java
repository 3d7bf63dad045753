/*
 * Displays the withdrawal history for either the store account or the door-service account as a
 * read-only list. onCreate reads the doororstore extra. init then sets up the list and, when the
 * network is up, sends one POST whose response fills billlist and refreshes the adapter. The
 * anonymous adapter reads billlist directly, so rows appear only after notifyDataSetChanged.
 * Pull-to-refresh and load-more are switched off, so the query runs once for each activity
 * instance.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiBusinessSalesHistoryBeen;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺  提现 历史 账单
 * */
public class AiFWHistoryBill extends AiteFatherActivity implements XListView.IXListViewListener{
	private XListView findpullstore;
	private Dialog billdialog;
	private TextView nodatatip;
	/**
	 * Grows only in the request callback and is never cleared; the adapter reads rows from it by
	 * position.
	 */
	private List<AiBusinessSalesHistoryBeen> billlist = new ArrayList<AiBusinessSalesHistoryBeen>();
	private Intent intent;
	/**
	 * Holds -1 when the extra is absent, and then the request is sent without an rpk parameter.
	 */
	private int doororstore;
	@Override
	public void updata(Object t) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.BuildColor(getWindow(),the);
			setContentView(R.layout.activity_ai_meui_historybill);
			intent = getIntent();
			if (intent!=null) {
				doororstore = intent.getIntExtra("doororstore", -1);
			}
			iniTitleHead();
			init();
		} catch (Exception e) {
			Utils.LogShow("   点击加载 历史账单       "+e);
		}
	}
	private void init() {
		findpullstore = (XListView)findViewById(R.id.findpullstore);
		title=(TextView)findViewById(R.id.title);
		title.setText("历史提现账单");
		nodatatip = (TextView)findViewById(R.id.nodatatip);
		// The top padding is in pixels, not dp, so the gap above the first row changes with screen
		// density.
		findpullstore.setPadding(0, 40, 0, 0);
		findpullstore.setXListViewListener(this);
		// Both pull gestures are disabled, which is why onRefresh and onLoadMore below can stay
		// empty.
		findpullstore.setPullLoadEnable(false);
		findpullstore.setPullRefreshEnable(false);
		findpullstore.setFooterDividersEnabled(false);
		findpullstore.setHeaderDividersEnabled(false);
		findpullstore.setAdapter(adapter);
		// The loading dialog closes on failure, after a parsed response, or at once when offline;
		// when offline, no request is sent and the list stays empty.
		billdialog = Common.ShowDialogLoad(the, w);
		if (Appdb.getInstance().isNetworkConnected()){
			NETQuryHistoryBill();
		}else{
			billdialog.dismiss();
		}
	}
	private void NETQuryHistoryBill() {
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// Example: a doororstore equal to Common.storeservice sends the saved storepk as rpk, and
		// any other value except -1 sends jishirpk instead.
		if (doororstore!=-1) {
			if (doororstore==Common.storeservice) {
				ajaxParams.put("rpk", SPUtils.get(the, "storepk", "").toString());
			}else{
				ajaxParams.put("rpk", SPUtils.get(the, "jishirpk", "").toString());
			}
		}
		fh.post(Keywords.COMMON + "extractController/quryexdate.php", ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Utils.LogShow("   查询订单失败      "+t.toString());
				billdialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t.toString());
					// A body of numeric zero means there are no records and shows the tip; any
					// other body is read as an array of objects with exdate and number fields.
					if (!object.get("body").equals(0)) {
						nodatatip.setVisibility(View.GONE);
						findpullstore.setVisibility(View.VISIBLE);
						JSONArray array = object.getJSONArray("body");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonbody = array.getJSONObject(i);
							AiBusinessSalesHistoryBeen bill = new AiBusinessSalesHistoryBeen();
							bill.setExdate(jsonbody.getString("exdate"));
							bill.setNumber(jsonbody.getString("number"));
							billlist.add(bill);
						}
						adapter.notifyDataSetChanged();
					}else{
						nodatatip.setVisibility(View.VISIBLE);
						findpullstore.setVisibility(View.GONE);
						nodatatip.setText("无提现记录");
					}
					billdialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Rows come straight from billlist; getItem and getItemId return placeholders, so row data
	 * must be read from billlist.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHalder viewHalder ;
			// A row is inflated only when no recycled view is offered, and its two TextViews are
			// cached in the tag so later binds skip findViewById.
			if (convertView==null) {
				convertView = LayoutInflater.from(the).inflate(R.layout.activity_ai_fuwu_historybill_listdetile, null);
				viewHalder = new ViewHalder();
				viewHalder.Withdrawalsmoney = (TextView)convertView.findViewById(R.id.Withdrawalsmoney);
				viewHalder.Withdrawalstime = (TextView)convertView.findViewById(R.id.Withdrawalstime);
				convertView.setTag(viewHalder);
			}else{
				viewHalder = (ViewHalder) convertView.getTag();
			}
			viewHalder.Withdrawalsmoney.setText("提现金额￥"+billlist.get(position).getNumber());
			viewHalder.Withdrawalstime.setText(billlist.get(position).getExdate());
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public int getCount() {
			return billlist.size();
		}
	};
	class ViewHalder {
		private TextView Withdrawalsmoney;
		private TextView Withdrawalstime;
	}
	/**
	 * XListView 开始
	 * */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
	}
}
