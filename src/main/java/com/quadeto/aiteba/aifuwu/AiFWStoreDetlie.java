/*
 * Shows one store's details, identified by the "pk1" extra, which is also saved to preferences as
 * "storepkorder". One POST fills in the name, hours, address, comment count and image, keeps the
 * phone number in incount, and appends the store's group-buy items to FWlist behind the list
 * adapter. Tapping an item opens AiFWStoreGroupPurchase with that item's pk. Tapping the comment
 * row opens AiFWFeedBack unless the store has no comments. The loading dialog opened in init is
 * closed on request failure, after a parsed response, or at once when there is no network.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.AiFWStroeDetlieAdapter;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.lidroid.xutils.BitmapUtils;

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
 * @tags 店详情
 */
@ContentView(R.layout.activity_ai_fuwu_store_detlie)
public class AiFWStoreDetlie extends AiteFatherActivity {

	@Override
	public void updata(Object obj) {
		
	}
	@ViewInject(R.id.imgstoredetile)private ImageView imgstoredetile;//店图片
	@ViewInject(R.id.imgphon)private ImageView imgphon;//打电话
	@ViewInject(R.id.storename)private TextView storename;//店名称
	@ViewInject(R.id.storetime)private TextView storetime;//营业时间
	@ViewInject(R.id.storeaddress)private TextView storeaddress;//店地址
	@ViewInject(R.id.storeplnumb)private TextView storeplnumb;//店评论
	@ViewInject(R.id.shoplistnum)private TextView shoplistnum;//店拼团
	@ViewInject(R.id.storeclass)private ListView storeclass;
	@ViewInject(R.id.linerstorepl)private LinearLayout linerstorepl;
	/**
	 * Store phone number from the response's "incount"; read by the phone button.
	 */
	private String incount;
	private BitmapUtils bitmapUtils;
	private String storepk;
	/**
	 * Rows of the group-buy list; the adapter is given this same list, and it is only appended to,
	 * once per response.
	 */
	private List<AiMeUiJiShiFWList>FWlist=new ArrayList<AiMeUiJiShiFWList>();
	private AiFWStroeDetlieAdapter Detlieadapter;
	private Intent intent;
	private Dialog LoadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.BuildColor(getWindow(), the);
			x.view().inject(this);
			intent=getIntent();
			if(intent!=null){
				// getStringExtra gives null when the extra is absent, and that null is then sent
				// as the request's pk1.
				storepk=intent.getStringExtra("pk1");
				SPUtils.put(the, "storepkorder", storepk);
			}
			bitmapUtils=new BitmapUtils(the, "/mnt/sdcard/aiteba");
			// Shown in place of the store image when loading fails.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.tupian_loding);
			iniTitleHead();
			init();
		} catch (Exception e) {
			Utils.LogShow(" 店详情异常   "+e);
		}
	}
	private void init(){
		Appdb.getInstance().aitelist.add(the);
		LoadDialog=Common.ShowDialogLoad(the, w);//加载loading
		title=(TextView)findViewById(R.id.title);
		title.setText("店详情");
		Detlieadapter = new AiFWStroeDetlieAdapter(the, FWlist, 2);
		storeclass.setAdapter(Detlieadapter);
		storeclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				in.setClass(the, AiFWStoreGroupPurchase.class);
				in.putExtra("storepk1", FWlist.get(position).getPk1());
				startActivity(in);
			}
		});
		imgphon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// incount is set only after the detail request succeeds; before that the tap does
				// nothing. The number is dialled as written, leading zeros included. ACTION_CALL
				// dials right away and needs the CALL_PHONE permission.
				if (incount == null)
					return;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + incount));
                startActivity(intent);
			}
		});
		linerstorepl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row is inert while the label reads "无评论", which the response writes when
				// shopscontact is "0".
				if(!storeplnumb.getText().toString().equals("无评论")){
					in.setClass(the, AiFWFeedBack.class);
					in.putExtra("indexstorecomment", 1);
					startActivity(in);
				}
			}
		});
		// With no network no request is sent, and the loading dialog is closed.
		if(Appdb.getInstance().isNetworkConnected()){
			NETStoreDetileGroup();
		}else{
			LoadDialog.dismiss();
		}
	}
	private void NETStoreDetileGroup(){
		AjaxParams params=new AjaxParams();
		FinalHttp fh=new FinalHttp();
		params.put("pk1", storepk);
		// POST carrying only pk1. The response JSON holds "body" (the store object, or 0), "path"
		// (image base URLs) and an optional "bodylist" of items.
		fh.post(Keywords.COMMON + "rubberController/Shopdate.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LoadDialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}
			@Override
			public void onSuccess(Object s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject=new JSONObject(s.toString());  
					// A numeric 0 body is read as no store data; the fields stay as laid out, and
					// only the dialog is closed.
					if(!jsonObject.get("body").equals(0)){
						JSONObject jsonbody=jsonObject.getJSONObject("body");
						SPUtils.put(the, "storenameorder", jsonbody.getString("name"));//店名称
						storename.setText(jsonbody.getString("name"));
						storetime.setText("营业时间:"+jsonbody.getString("shodate"));//营业时间
						storeaddress.setText(jsonbody.getString("add"));//店地址
						incount=jsonbody.getString("incount");
						// A shopscontact of "0" shows "无评论"; any other value is wrapped in
						// brackets, e.g. "12" becomes "(12)".
						storeplnumb.setText(jsonbody.getString("shopscontact").equals("0")?"无评论":"("+jsonbody.getString("shopscontact")+")");//店评论
						JSONArray arraypath=jsonObject.getJSONArray("path");
						// Index 0 is the base for the store image and index 1 is the base for
						// product images; each full URL is the base followed by the relative path
						// from the response.
						String pathrubber=arraypath.getString(0);//店图片
						String pathimglist=arraypath.getString(1);//产品图片
						String ulrshop=jsonbody.getString("url");
						bitmapUtils.display(imgstoredetile, pathrubber+ulrshop);
						if(jsonObject.has("bodylist")){
							JSONArray jsonlist=jsonObject.getJSONArray("bodylist");
							for(int i=0;i<jsonlist.length();i++){
								JSONObject jsonbodylist=jsonlist.getJSONObject(i);
								AiMeUiJiShiFWList aiMeUiJiShiFWList=new AiMeUiJiShiFWList();
								aiMeUiJiShiFWList.setPk1(jsonbodylist.getString("pk"));//pk
								aiMeUiJiShiFWList.setSname(jsonbodylist.getString("sname"));//产品名称
								// Stores the full image URL: the product base from path[1]
								// followed by the item's relative simg.
								aiMeUiJiShiFWList.setSimg(pathimglist+jsonbodylist.getString("simg"));//产品图片
								aiMeUiJiShiFWList.setSprice(jsonbodylist.getString("sprice"));//原价格
								aiMeUiJiShiFWList.setSdiscounprice(jsonbodylist.getString("sdiscounprice"));//优惠价
								aiMeUiJiShiFWList.setSscore(jsonbodylist.getString("sscore"));
								aiMeUiJiShiFWList.setCollection(jsonbodylist.getString("collection"));
								FWlist.add(aiMeUiJiShiFWList);
							}
							// The count comes from the list size after appending, e.g. three
							// entries give "拼团(3)"; with no bodylist key the label shows "拼团(0)".
							shoplistnum.setText("拼团("+FWlist.size()+")");//拼团
							Detlieadapter.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(storeclass);
						}else{
							shoplistnum.setText("拼团("+0+")");//拼团
						}
					}
					// Reached for both a store body and a 0 body, but not when parsing throws.
					LoadDialog.dismiss();
				} catch (JSONException e) {
					// A malformed response, such as a missing key or a body that is not an object,
					// lands here and is only logged.
					e.printStackTrace();
					Utils.LogShow("    店详情个体异常       "+e);
				}
			}
		});
	}
}
