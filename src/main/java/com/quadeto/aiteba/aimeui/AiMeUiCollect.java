/*
 * Lists the services the signed-in user has collected and opens a service's detail screen when a
 * row is tapped. When the device is online, a request carrying the stored user pk and token
 * fetches the list from the server, fills jishilist and rewrites the local collect table. When it
 * is offline, the list is read back from that table. The MeUiGridFW adapter reads jishilist on
 * every call, so each load only has to notify it.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiTeBaSQLiteData.ActivitySQLSave;
import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aifuwu.AiFuWuPagerItem;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.imagephoto.SelectableRoundedImageView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**摩要-收藏
 */
public class AiMeUiCollect extends AiteFatherActivity implements XListView.IXListViewListener{

	/**
	 * Shown with "暂无收藏" in place of the list when the server reports no collected items.
	 */
	private TextView nodatatip;
	private XListView findpullstore;
	private Dialog dialogfw;
	private MeUiGridFW gridFW;
	private BitmapUtils bitmapUtils;
	/**
	 * 收藏的服务列表数据
	 */
	private List<AiMeUiJiShiFWList> jishilist=new ArrayList<AiMeUiJiShiFWList>();
	public static int ADDFW_JISHIRECONDE=2;
	private static int ADDFW_JISHIFW=3;
	/**
	 * Base image path taken from the response's "path" field and put in front of each "simg", so
	 * both the list and the local cache hold the full image address.
	 */
	private String shoppath="";
	@Override
	public void updata(Object arg) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_historybill);
		iniTitleHead();
		try {
			bitmapUtils= new BitmapUtils(the, "/mnt/sdcard/aiteba");
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.tupian_loding);
			// Any exception thrown while setting up the screen is caught and ignored, which can
			// leave the screen half set up.
			init();
		} catch (Exception e) {
			
		}
		
	}

	public void init(){
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.meui_ui_collect);
		nodatatip=(TextView) findViewById(R.id.nodatatip);
		gridFW= new MeUiGridFW();
		
		findpullstore=(XListView) findViewById(R.id.findpullstore);
		
		findpullstore.setAdapter(gridFW);
		findpullstore.setXListViewListener(this);
		// Pull-to-refresh and load-more are both turned off, so the list shows a single load and
		// the empty onRefresh and onLoadMore are left as they are.
		findpullstore.setPullLoadEnable(false);
		findpullstore.setPullRefreshEnable(false);
		findpullstore.setFooterDividersEnabled(false);
		findpullstore.setHeaderDividersEnabled(false);
		findpullstore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 列表带有头部视图，位置需减一
				in.setClass(the, AiFuWuPagerItem.class);
				// The adapter's getItem returns null, so the tapped row's pk1 is read straight
				// from jishilist and passed to the detail screen.
				in.putExtra("pk1", jishilist.get(arg2-1).getPk1());
				startActivity(in);
			}
		});
		if ((Appdb.getInstance()).isNetworkConnected()) {
			NETServiceList();
		} else {
			// This replaces the field with the cached list instead of filling the old one; that is
			// enough because the adapter reads jishilist again on every call.
			jishilist=ActivitySQLSave.CollectCusorSave();
			gridFW.notifyDataSetChanged();
		}
		
	}
	private void NETServiceList() {
		// CancelDialog and textdialog come from the base activity; every response path below
		// dismisses this dialog.
		dialogfw=CancelDialog();
		textdialog.setText("获取服务列表...");
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", SPUtils.get(the, "userpk", "").toString());
		params.put("token", SPUtils.get(the, "usertoken", "").toString());
		
		fh.post(Keywords.COMMON + "collectController/querylistCollect.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialogfw.dismiss();
						// On failure the dialog is closed, textdialog is given the network-error
						// text and butlogin is made visible.
						textdialog.setText(R.string.network_Error);
						butlogin.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t.toString());
							// equals(0) compares against a boxed Integer, so only a numeric 0 body
							// counts as empty; any other body must be an array, or getJSONArray
							// throws and the catch below closes the dialog.
							if (jsonObject.get("body").equals(0)) {
								dialogfw.dismiss();
								nodatatip.setVisibility(View.VISIBLE);
								findpullstore.setVisibility(View.GONE);
								nodatatip.setText("暂无收藏");
							} else {
								nodatatip.setVisibility(View.GONE);
								findpullstore.setVisibility(View.VISIBLE);

								JSONArray arraybody = jsonObject.getJSONArray("body");
								shoppath=jsonObject.getString("path");
								// The local table is emptied before the loop inserts rows, so the
								// offline cache matches the latest server list.
								ActivitySQLSave.MeUiClearCollect();
								for (int i = 0; i < arraybody.length(); i++) {
									AiMeUiJiShiFWList mui=new AiMeUiJiShiFWList();
									JSONObject jsonbody = arraybody.getJSONObject(i);
									
									mui.setPk1(jsonbody.getString("pk1"));
									mui.setSname(jsonbody.getString("sname"));
									mui.setSimg(shoppath+jsonbody.getString("simg"));
									// The server's "sdiscounprice" is stored through setSprice and
									// its "sprice" through setSdiscounprice; the adapter shows the
									// first plainly and the second struck through.
									mui.setSprice(jsonbody.getString("sdiscounprice"));
									mui.setSdiscounprice(jsonbody.getString("sprice"));
									mui.setSscore(jsonbody.getString("sscore"));
									mui.setCount(jsonbody.getString("count"));
									mui.setCollection(jsonbody.getString("collection"));
									
									jishilist.add(mui);
									// Each row is also written to the local table, and the offline
									// branch of init reads it back from there.
									ActivitySQLSave.SaveServiceCollectInsert(jsonbody.getString("pk1"),jsonbody.getString("sname"),
											shoppath+jsonbody.getString("simg"),jsonbody.getString("sdiscounprice"),jsonbody.getString("sprice"),jsonbody.getString("sscore"),jsonbody.getString("count"),jsonbody.getString("collection"));
								}
								gridFW.notifyDataSetChanged();
							}
							
							dialogfw.dismiss();
							
						} catch (JSONException e) {
							 e.printStackTrace();
							Utils.LogShow("  查询结果异常     "+e);
							dialogfw.dismiss();
						}
					}

				});

	}
	
	/**
	 * Builds one row per entry in jishilist; getItem and getItemId are not used to find rows.
	 */
	class MeUiGridFW extends BaseAdapter{
		@Override
		public int getCount() {
			return jishilist.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHanlder handler;
			if (arg1 == null) {
				// A row is inflated only when no recycled view is given, and its child views are
				// looked up once and kept in a ViewHanlder tag.
				arg1 =LayoutInflater.from(the).inflate(R.layout.activity_ai_fuwu_doorstore, null);
				handler = new ViewHanlder();
				handler.imgdoorstore =(SelectableRoundedImageView) arg1.findViewById(R.id.imgdoorstore);
				handler.shopname =(TextView) arg1.findViewById(R.id.shopname);
				handler.shopname1 =(TextView) arg1.findViewById(R.id.shopname1);
				handler.doorstoresprice =(TextView) arg1.findViewById(R.id.doorstoresprice);
				handler.servicenumb =(TextView) arg1.findViewById(R.id.servicenumb);
				
				handler.servicenumb1 =(TextView) arg1.findViewById(R.id.servicenumb1);
				handler.textdoorsprice =(TextView) arg1.findViewById(R.id.textdoorsprice);
				handler.linergroup=(LinearLayout) arg1.findViewById(R.id.linergroup);
				handler.linerdoor=(LinearLayout) arg1.findViewById(R.id.linerdoor);
				handler.shopadress = (TextView) arg1.findViewById(R.id.shopadress);
				
				arg1.setTag(handler);
			} else {
				handler = (ViewHanlder) arg1.getTag();
			}
			// The row layout is shared with other screens, so the group section is hidden and the
			// door-service section is shown on each bind.
			handler.linergroup.setVisibility(View.GONE);
			handler.linerdoor.setVisibility(View.VISIBLE);
		
			handler.shopname.setText(jishilist.get(arg0).getSname());
			handler.servicenumb.setText("已售"+jishilist.get(arg0).getCount());
			
			handler.textdoorsprice.setText("￥"+jishilist.get(arg0).getSdiscounprice());
			handler.doorstoresprice.setText("￥"+jishilist.get(arg0).getSprice());
			// The strike-through flag is set again on every bind because recycled rows keep the
			// same TextView.
			handler.textdoorsprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			
			// 显示时将图片按需要的大小缩放裁剪
			Picasso.with(the).load(jishilist.get(arg0).getSimg())
			.resize(200, 200).error(R.drawable.tupian_loding).centerCrop()
			.into(handler.imgdoorstore);
			return arg1;
		}
	}

	 /**
	  * Holds the child views of one row so a recycled row skips findViewById; shopname1,
	  * servicenumb1 and shopadress are looked up but not filled here.
	  */
	 class ViewHanlder{
		private SelectableRoundedImageView imgdoorstore;
		private TextView shopname;
		private TextView shopname1;
		private TextView doorstoresprice;
		private TextView servicenumb,servicenumb1;
		private TextView textdoorsprice;
		private TextView shopadress;
		private LinearLayout linerdoor,linergroup;
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}

}
