/*
 * Shows not-approved application messages for a technician or a store in a pull-to-refresh list.
 * The "doorstoremessge" extra picks the side: 1 selects the technician title and the "jishirpk"
 * preference as the request key, and any other value selects the store with "storepk". Refresh and
 * load-more post messages to a handler, which calls DoorStoreMessgeTip with the current page. Each
 * response appends to the shared tiplist, and the adapter renders from that list.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiStoreDoorMessgeTip;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 店铺or技师申请提示
 */
@ContentView(R.layout.activity_ai_meui_historybill)
public class AiMeUiDoorStoreMessgeTip extends AiteFatherActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.findpullstore)
	private XListView findpullstore;

	/**
	 * Backs the adapter; refresh clears it and each successful page is appended, so it holds every
	 * page loaded since the last refresh.
	 */
	private List<AiStoreDoorMessgeTip> tiplist = new ArrayList<AiStoreDoorMessgeTip>();// (店铺or技师)未通过原因

	/**
	 * Page number sent to the server; reset to 1 on refresh and incremented before each load-more.
	 */
	private int pagetip = 1;// 消息分页查询的页数

	@ViewInject(R.id.nodatatip)
	private TextView nodatatip;

	private Dialog dialogtip;// 加载进度条

	private Intent intent;

	/**
	 * Stays 0 without an intent and is -1 when the extra is absent; -1 keeps the layout's title,
	 * while 0 and any value other than 1 count as store.
	 */
	private int doorstoremessge;//1=技师

	@Override
	public void updata(Object o) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(),the);
		x.view().inject(the);
		intent = getIntent();
		if (intent != null) {
			doorstoremessge = intent.getIntExtra("doorstoremessge", -1);
		}
		iniTitleHead();
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		if (doorstoremessge != -1) {
			if (doorstoremessge == 1) {
				title.setText("技师消息");
			} else {
				title.setText("店消息");
			}
		}
		findpullstore.setAdapter(adapter);// 下拉刷新
		findpullstore.setXListViewListener(this);
		findpullstore.setPullLoadEnable(false);// 初始刷新界面，加载不可
		findpullstore.setFooterDividersEnabled(false);// 分隔线不可见
		findpullstore.setHeaderDividersEnabled(false);
		dialogtip = Common.ShowDialogLoad(the, w);

		// 停止刷新
		onLoad();
		// 数据初始化
		setFirstData();
	}

	/**
	 * Posts the chosen key and page to querymessage.php; both callbacks call onLoad so the pull
	 * indicators stop whatever the outcome.
	 */
	private void DoorStoreMessgeTip(int page) {
		AjaxParams params = new AjaxParams();
		final FinalHttp fh = new FinalHttp();
		if (doorstoremessge == 1) {
			params.put("rpk", SPUtils.get(the, "jishirpk", "").toString());
		} else {//店
			params.put("rpk", SPUtils.get(the, "storepk", "").toString());
		}
		params.put("page", page + "");
		fh.post(Keywords.COMMON + "messageController/querymessage.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialogtip.dismiss();
						onLoad();
						Utils.Toast(the, R.string.network_Error);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						onLoad();
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// A body equal to the number 0 means this page has no messages;
							// anything else is read as an array of message objects.
							if (!jsonObject.get("body").equals(0)) {
								nodatatip.setVisibility(View.GONE);
								findpullstore.setVisibility(View.VISIBLE);

								JSONArray array = jsonObject
										.getJSONArray("body");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonbody = array
											.getJSONObject(i);
									AiStoreDoorMessgeTip tip = new AiStoreDoorMessgeTip();
									tip.setPk1(jsonbody.getString("pk1"));// 消息编码
									tip.setSername(jsonbody
											.getString("sername"));// 服务名称
									tip.setCause(jsonbody.getString("cause"));// 未通过
									tip.setMstype(jsonbody.getString("mstype"));// 类型
									tip.setMesdate(jsonbody.getString("mesdate"));
									tiplist.add(tip);
								}
								// Uses the accumulated count, not this page's: 20 items from page
								// 1 enable load-more, and if page 2 then adds 5 the total of 25
								// keeps it enabled.
								if (tiplist.size() >= 20) {
									findpullstore.setPullLoadEnable(true);
								} else {
									findpullstore.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
							} else if (tiplist.size() == 0) {// 加载更多时已有的消息保留
								nodatatip.setVisibility(View.VISIBLE);
								findpullstore.setVisibility(View.GONE);
								nodatatip.setText("暂无未通过原因");
							}
							// Reached only when parsing succeeds; a JSONException skips the
							// dismiss and prints the trace.
							dialogtip.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Rows reuse convertView and keep their three TextViews in a ViewHalder stored as the tag, so
	 * findViewById runs only when a row is first inflated.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHalder halder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(the).inflate(
						R.layout.activity_ai_meui_adapter_messgestroe, null);
				halder = new ViewHalder();
				halder.itemData = (TextView) convertView
						.findViewById(R.id.itemData);
				halder.itemcuse = (TextView) convertView
						.findViewById(R.id.itemcuse);
				halder.cusetime = (TextView) convertView
						.findViewById(R.id.cusetime);
				convertView.setTag(halder);
			} else {
				halder = (ViewHalder) convertView.getTag();
			}
			halder.itemData.setText("项目名称:" + tiplist.get(position).getSername());
			halder.cusetime.setText(tiplist.get(position).getMesdate());
			halder.itemcuse.setText("未通过原因：" +tiplist.get(position).getCause());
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
			return tiplist.size();
		}
	};

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 停止刷新，重置view
	 */
	private void onLoad() {
		// Called at startup and after each response so the header and footer stop spinning; the
		// refresh time is stamped with the device clock in yyyy-MM-dd HH:mm:ss.
		findpullstore.stopRefresh();
		findpullstore.stopLoadMore();
		findpullstore.setRefreshTime2(format.format(new Date(System
				.currentTimeMillis())));
	}

	/**
	 * 初始化数据
	 */
	public void setFirstData() {
		onLoad();
		// Starts a header refresh only when nothing is loaded and none is already running.
		if (tiplist.size() <= 0 || tiplist.size() <= 0) {
			if (!findpullstore.mPullRefreshing) {
				findpullstore.startHeaderRefresh();
			}
		}
	}

	@Override
	public void onRefresh() {
		pagetip = 1;
		// Message 1 makes the handler clear the list and redraw before fetching page 1.
		handler.obtainMessage(1).sendToTarget();// 刷新
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, so the first load-more after a refresh asks for
		// page 2.
		pagetip++;
		handler.obtainMessage(2).sendToTarget();// 加载更多
	}

	/**
	 * Created while the activity is constructed, so it runs on the main looper and list updates
	 * happen on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				tiplist.clear();
				adapter.notifyDataSetChanged();
				DoorStoreMessgeTip(pagetip);// 刷新
				break;
			case 2:
				DoorStoreMessgeTip(pagetip);// 加载更多
				break;
			}
		}
	};

	class ViewHalder {
		private TextView itemData;
		private TextView cusetime;
		private TextView itemcuse;
	}
}
