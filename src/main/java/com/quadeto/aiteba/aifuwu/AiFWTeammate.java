/*
 * Shows the teammates already confirmed for one invitation. onCreate reads the invitation key from
 * the "pkteam" extra, opens a loading dialog and calls init, which sets up the list with
 * pull-to-refresh and load-more switched off and then posts the key to the server once. The
 * response callback appends rows to listteam, the list the anonymous adapter reads by position,
 * and notifies the adapter. Tapping an avatar opens a photo view of that teammate's image.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiFindDetileBeen;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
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

/**
 * 	界面说明：邀约成功之后查看使用  该界面是被确认队员
 */
@ContentView(R.layout.activity_ai_meui_historybill)
public class AiFWTeammate extends AiteFatherActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.findpullstore)
	private XListView storelistfw;
	private Dialog dialogteam;
	private Intent intent;
	/**
	 * Invitation key from the "pkteam" extra; it stays null when there is no intent or no such
	 * extra.
	 */
	private String pk;
	/**
	 * Shared between the network callback, which appends rows, and the adapter, which reads them
	 * by position; it is only appended to and never cleared.
	 */
	List<AiFindDetileBeen> listteam=new ArrayList<AiFindDetileBeen>();
	@Override
	public void updata(Object arg1) {
	}
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		Utils.BuildColor(getWindow(), the);
		x.view().inject(the);
		intent=getIntent();
		if (intent!=null) {
			 pk=intent.getStringExtra("pkteam");
		}
		// Shown before the request starts; it is dismissed in the failure callback and after a
		// successful parse.
		dialogteam=Common.ShowDialogLoad(the, w);
		init();
	}
	private void init() {
		iniTitleHead();
		this.title=(TextView) this.findViewById(R.id.title);
		this.title.setText("邀约队友");
		
		// The listener is registered, but both pull features are switched off below and its
		// callbacks are empty.
		storelistfw.setXListViewListener(this);
		storelistfw.setDividerHeight(0);
		storelistfw.setPullLoadEnable(false);//////加载功能
		storelistfw.setPullRefreshEnable(false);/////刷新功能
		storelistfw.setFooterDividersEnabled(false);
		storelistfw.setHeaderDividersEnabled(false);
		// The adapter is attached while listteam is still empty, so rows appear only after the
		// request calls notifyDataSetChanged.
		storelistfw.setAdapter(adapterteam);
		NETViewTeam();//请求数据
	}
	
	/**
	 * 	查看已经确认的队友信息
	 */
	private void NETViewTeam() {
		AjaxParams params=new AjaxParams();
		FinalHttp fh=new FinalHttp();
		fh.configTimeout(30000);
	    params.put("pk1", pk);
		fh.post(Keywords.COMMON + "invitationController/fininvitation.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Utils.LogShow(""+errorNo+"  失败 查看队友    "+t.toString());
				dialogteam.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
			 super.onSuccess(t);
			 JSONArray arraybody;
			 try {
			     JSONObject jsonObject = new JSONObject(t.toString());
					// A body equal to the number 0 means there are no teammates. Parsing is
					// skipped and only the dialog is closed; any other body is read as an array of
					// rows.
					if (!jsonObject.get("body").equals(0))
					{
						 arraybody=jsonObject.getJSONArray("body");
						 // Image names in the rows are relative, so each one is prefixed with this
						 // base path.
						 String path=jsonObject.getString("path");
						 for (int i = 0; i < arraybody.length(); i++) {
							// Each row is itself an array: index 0 holds the image name and index
							// 1 the user name. For example, path "/img/" and row ["a.jpg","Tom"]
							// give Uimg "/img/a.jpg" and username "Tom".
							JSONArray array =arraybody.getJSONArray(i);
							AiFindDetileBeen aiFindDetileBeen=new AiFindDetileBeen();
							aiFindDetileBeen.setUsername(array.getString(1));
							aiFindDetileBeen.setUimg(path+array.getString(0));
							listteam.add(aiFindDetileBeen);
						}
						 adapterteam.notifyDataSetChanged();
					}
					dialogteam.dismiss();
			 }catch (JSONException e) {
				e.printStackTrace();
				Utils.LogShow("  array的异常   "+e);
			}
			}
		});
	}
	BaseAdapter adapterteam=new BaseAdapter() {
		@Override
		public View getView(final int arg0, View convertView, ViewGroup arg2) {
			ViewHalder halder;
			// Views are inflated only for new rows; recycled rows reuse the holder stored in the
			// tag instead of looking the views up again.
			if (convertView==null)
			{
				convertView=LayoutInflater.from(AiFWTeammate.this.the).inflate(R.layout.activity_ai_fuwu_store_groupfrinds, null);
		    	halder=new ViewHalder();
				halder.imagestorecall=(ImageView) convertView.findViewById(R.id.imagestorecall);
				halder.textgroupfrinds=(TextView) convertView.findViewById(R.id.textgroupfrinds);
				convertView.setTag(halder);
			}
			else
			{
				halder=(ViewHalder) convertView.getTag();
		    }
			halder.textgroupfrinds.setText(listteam.get(arg0).getUsername());
			// Picasso loads asynchronously into a possibly recycled ImageView. The placeholder
			// hides the previous row's image until the new one arrives, and the same drawable is
			// shown if loading fails.
			Picasso.with(AiFWTeammate.this.the)
			.load(listteam.get(arg0).getUimg())
			.placeholder(R.drawable.tupian_loding)
			.error(R.drawable.tupian_loding)
			.resize(200,200)
	        .centerCrop()
			.into(halder.imagestorecall);
			// The listener is replaced on every bind, so arg0 always refers to the row currently
			// shown.
			halder.imagestorecall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  in.setClass(AiFWTeammate.this.the, ImagePhotoMian.class);
				  in.putExtra("photourl", listteam.get(arg0).getUimg());
				  in.putExtra("indexpos",2);
			      startActivity(in);
				}
			});
			return convertView;
		}
		
		// Ids and items are not used here; rows are found only by their position in listteam.
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public int getCount() {
			return listteam.size();
		}
	};
	/**
	 * Holds a row's two child views so that recycled rows need no lookups.
	 */
	class ViewHalder
	{
		private ImageView imagestorecall;
		private TextView textgroupfrinds;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
