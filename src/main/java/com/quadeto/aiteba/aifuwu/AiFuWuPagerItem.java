/*
 * Shows the detail page for one service, in one of two modes picked by the "fwjishi" intent extra.
 * A value of 1 loads the record from queryService.php and offers edit and delete actions. Any
 * other value loads it from queryServices.php together with the user pk, and adds a collection
 * toggle, a review link, a call button and a technician card. Each success callback fills the
 * views, appends full image URLs to imagelistwall and notifies the strip adapter. It then posts
 * message 1 so the handler shows the first image in the large view. pk1 and mejishi must be read
 * in onCreate before init() runs, and the collect toggle only acts once colloect has been filled
 * by a successful load.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.ElasticScroll.UserDefineScrollView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiAddFW;
import com.quadeto.aiteba.aimeui.AiMeUiJuShiFW;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.HorizontalScList.HorizontalListView;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some widgets and helpers come from AiteFatherActivity. The updata override below is required by
 * that parent and does nothing here.
 */
public class AiFuWuPagerItem extends AiteFatherActivity {

	private TextView title,textfwdetil1,textfwprice,textfwTien,textfwdazhe,textfwDetil,textfwtime,textfwrenqun,textfwCount;
	private ImageView backbtn, fwitemImage,imagefwjishi;
	private  Button yuyuebut, fwSCbt,xiangyouBT;
	private Intent fwdetila;
	/**
	 * Collection flag as returned by the server. It stays empty until the user-mode detail request
	 * succeeds, then holds "0" or "1", and the add/delete collect callbacks flip it.
	 */
	private String pk1,colloect = ""; 
	private BitmapUtils bitmapUtils;
	private UserDefineScrollView scbodynull;
	/**
	 * Mode selector read from the "fwjishi" extra, with -1 when the extra is absent. Only the
	 * value 1 selects the technician editing mode in init().
	 */
	private int mejishi;
	private LinearLayout linerxian1,linerxian2,linerxian3,linerfuwu,linerjishi;
	private TextView textjishiname,textfwchishu,textfwshijian, textadrssmore;//服务师傅名称, 服务次数,时间,text服务地址
	private String path;
	private HorizontalListView imagelistview;
	/**
	 * Full image URLs, built by prefixing each server file name with the path from the response.
	 * The strip adapter, the handler and the booking button all read this list.
	 */
	private List<String> imagelistwall = new ArrayList<String>();
	ImageFWWallAdapter fwadapter;
	private TextView textfweffect,textpinglunsum;//功效,评论数
	private RelativeLayout relapinglun;// 评论的点击事件
	private Dialog dialogcolle;
	/**
	 * The "sdate" value from the user-mode response, forwarded to the booking screen. The
	 * editing-mode load never sets it.
	 */
	private String timefu;
	
	/**
	 * Same value as the request code used for the image viewer, so onActivityResult's case 1
	 * handles returns from both screens.
	 */
	private static final int FWJISHI_SAVE_INTENT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_fuwu_pager_itembutton);
		// Registers this activity in the shared aitelist, which onDestroy later empties.
		Appdb.getInstance().aitelist.add(the);
		fwdetila = this.getIntent();
		if (fwdetila != null) {
			
    		  pk1 = fwdetila.getStringExtra("pk1");
    		  // The service pk is also persisted under "fwpk" in SPUtils, alongside keeping it in
    		  // the field.
    		  SPUtils.put(the, "fwpk", pk1);
    		  mejishi = fwdetila.getIntExtra("fwjishi", -1);
		}
		// Cache setup, header setup and init() share one try block whose exception is ignored. A
		// failure part way leaves the page with only the views bound so far.
		try {
			  bitmapUtils = new BitmapUtils(the, "/mnt/sdcard/aiteba");
			  bitmapUtils.configDefaultLoadFailedImage(R.drawable.tupian_loding);
	 		  iniTitleHead();
			  init();
		} catch (Exception e) {
		}
	  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the whole shared list, not just this activity's entry.
		if (Appdb.getInstance().aitelist.size() > 0) {
			Appdb.getInstance().aitelist.clear();
		}
	}
	
	public void init() {
		backbtn = (ImageView) findViewById(R.id.backbtn);
        ImageBack(backbtn);
        
		scbodynull = (UserDefineScrollView) findViewById(R.id.scbodynull);
		linerfuwu = (LinearLayout)findViewById(R.id.linerfuwu);
		title = (TextView) findViewById(R.id.title); // 标题头
		textfwdetil1 = (TextView) findViewById(R.id.textfwdetil1);// 服务内容
		textfwprice = (TextView) findViewById(R.id.textfwprice);// 服务价格
		textfwdazhe = (TextView) findViewById(R.id.textfwdazhe);// 服务打折价格
		textfwDetil = (TextView) findViewById(R.id.textfwDetil);// 服务详情名称
		textfwtime = (TextView) findViewById(R.id.textfwtime); // 服务时间
		textfwrenqun = (TextView) findViewById(R.id.textfwrenqun);// 适宜人群
		textadrssmore = (TextView) findViewById(R.id.textadrssmore);// 地址
		textfwTien = (TextView) findViewById(R.id.textfwTien);
		textfwTien.setVisibility(View.INVISIBLE);
		imagefwjishi = (ImageView) findViewById(R.id.imagefwjishi);
		fwitemImage = (ImageView) findViewById(R.id.fwitemImage);
		textfwdazhe = (TextView) findViewById(R.id.textfwdazhe);
		// setFlags replaces the whole flag set, so anti-aliasing is passed again together with
		// strike-through for the original price.
		textfwdazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		fwSCbt = (Button) findViewById(R.id.fwSCbt);
		textjishiname = (TextView)findViewById(R.id.textjishiname);//服务师名称
		textfwchishu = (TextView)findViewById(R.id.textfwchishu);
		textfwshijian = (TextView)findViewById(R.id.textfwshijian);//服务时间
		textpinglunsum = (TextView)findViewById(R.id.textpinglunsum);//服务打分和评论
		relapinglun = (RelativeLayout)findViewById(R.id.relapinglun);
		linerxian3 = (LinearLayout)findViewById(R.id.linerxian3);
		linerxian2 = (LinearLayout)findViewById(R.id.linerxian2);
		linerxian1 = (LinearLayout)findViewById(R.id.linerxian1);
		linerjishi = (LinearLayout)findViewById(R.id.linerjishi);
		yuyuebut = (Button)findViewById(R.id.yuyuebut);
		imagelistview = (HorizontalListView)findViewById(R.id.imagefwlist);
		fwadapter = new ImageFWWallAdapter();
        imagelistview.setAdapter(fwadapter);
        xiangyouBT = (Button)findViewById(R.id.xiangyouBT);
	
		// Editing mode: the action button becomes the edit label, review, technician and divider
		// sections are hidden, and the header's extra text view is turned into a delete action.
		if (mejishi == 1) { // 技师进入的
			yuyuebut.setText(R.string.group_edit_project);
			relapinglun.setVisibility(View.GONE);
			linerjishi.setVisibility(View.GONE);
			linerxian2.setVisibility(View.GONE);
			linerxian3.setVisibility(View.GONE);
			fwSCbt.setVisibility(View.INVISIBLE);
			texticon.setVisibility(View.VISIBLE);
			texticon.setText("删除");
			NETMEJiShiListDetile();
			texticon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NETFWJiShiDelte(); 
				}
			});
			
		} else {
			// The loading dialog is shown before the request, and the request callbacks dismiss
			// it.
			dialogcolle =  Common.ShowDialogLoad(the, w);
			NETServiceFWDetil();
			fwSCbt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogcolle =  Common.ShowDialogLoad(the, w);
					// An empty flag means the detail load never succeeded, so the click only
					// reports a network message. "0" adds the service to the collection and any
					// other value removes it.
					if(!colloect.equals("")){
						if (colloect.equals("0")) {
							// 取反
							NETBTAddCollect();
						} else {
							NETDeleteCollect();
						}
					}else{
						dialogcolle.dismiss();
						Utils.Toast(the, R.string.internet_net_wrok);
					}
					
				}
			});
			
			relapinglun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 服务的评论
					if(!textpinglunsum.getText().toString().equals("无评论")){
						in.setClass(the, AiFWFeedBack.class);
					    startActivity(in);
					}
				}
			});
			
		}
		// One listener serves both modes; it tells them apart by the button's current text.
		BTOnclic(yuyuebut);
        imagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				in.setClass(the, ImagePhotoMian.class);
				in.putExtra("imagelist", (Serializable)imagelistwall);
				in.putExtra("In", position);
				in.putExtra("indexpos", 3);
				// Uses request code 1, so returning from the viewer with a non-null result also
				// triggers the reload in onActivityResult.
				startActivityForResult(in, 1);
			}
		});

	}

	private void ImageBack(ImageView image) {
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void BTOnclic(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This string must equal the text of R.string.group_edit_project set in editing
				// mode. If it differs, the click falls through to the booking path.
				if (yuyuebut.getText().toString().equals("编辑项目")) {
					in.setClass(the, AiMeUiJiShiAddFW.class);
					in.putExtra("dooredit", 1);
					startActivityForResult(in, FWJISHI_SAVE_INTENT);
				} else {
					// 预约的点击事件
					if(Appdb.getInstance().isNetworkConnected()){
						// A non-empty image list serves as the sign that the detail loaded. Its
						// first URL is handed to the booking screen as the photo.
						if(imagelistwall.size() > 0){
							in.setClass(the, AiFWDoorService.class);
							in.putExtra("fwtextname", textfwDetil.getText().toString());
							in.putExtra("fwtextprice", textfwprice.getText().toString());
							in.putExtra("fwphoto", imagelistwall.get(0).toString());
							in.putExtra("textfwshijian", timefu);
							startActivity(in);
						}else{
							Utils.Toast(the, R.string.network_Error);
						}
					}else{
						Utils.Toast(the, R.string.network_Error);
					}
					
				}
			}
		});
	}

	// 我的技师详情服务
	private  void NETMEJiShiListDetile() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", ""+pk1);
		// Stores the pk under "doorpk" before the request is sent.
		SPUtils.put(the, "doorpk", pk1);
		fh.post(Keywords.COMMON + "servicesController/queryService.php", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							JSONObject jsonbody = jsonObject.getJSONObject("body");
							// Editing mode reads a single "Path" prefix, while user mode reads a
							// two-entry "path" array.
							path = jsonObject.getString("Path");
							// Titles longer than 8 characters are cut. For example, a 10-character
							// sname shows only its first 8.
							if(jsonbody.getString("sname").length() > 8){
								
								title.setText(jsonbody.getString("sname").substring(0, 8));
							}else{
								title.setText(jsonbody.getString("sname"));
							}
							textfwDetil.setText(jsonbody.getString("sname"));
							String fwderil = jsonbody.getString("stext");
							textfwdetil1.setText("服务详情：\n"+fwderil);
							textfwprice.setText(jsonbody.getString("sdiscounprice"));
						    textfwdazhe.setText("￥"+jsonbody.getString("sprice"));
							// When Utils.isDigit accepts the value, minutes are appended: "60" is
							// shown as "60分钟". Otherwise the text is shown as received.
							if(Utils.isDigit(jsonbody.getString("stime"))){
								textfwtime.setText(jsonbody.getString("stime")+"分钟");
							}else{
								textfwtime.setText(jsonbody.getString("stime"));
							}
							String explain = jsonbody.getString("sexplain");
							textfwrenqun.setText("适宜人群(功效)："+explain);
							textadrssmore.setText(jsonbody.getString("slocation"));
						    JSONArray arrayimage = jsonbody.getJSONArray("simg");
						   // Appends without clearing, which is why onActivityResult empties the
						   // list before calling this again.
						   for (int i = 0; i < arrayimage.length(); i++) {
							       imagelistwall.add(path
							    		+ arrayimage.getString(i));
						   }
						   fwadapter.notifyDataSetChanged();
						   // 服务图片加载第一张
							handler.obtainMessage(1).sendToTarget();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	// 删除我的服务
	
	private  void NETFWJiShiDelte() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", pk1);
	    params.put("token", SPUtils.get(the, "usertoken", "").toString());
		fh.post(Keywords.COMMON + "servicesController/delService.php", params,
				new AjaxCallBack<Object>() {
		  public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
			  }
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
						   JSONObject jsonObject = new JSONObject(t.toString());
						   boolean body = jsonObject.getBoolean("body");
						   // A true body returns result code 3 with an intent aimed at
						   // AiMeUiJuShiFW and closes the page. False only shows a toast.
						   if(body){
							   in.setClass(the, AiMeUiJuShiFW.class);
							   AiFuWuPagerItem.this.setResult(3, in);
								AiFuWuPagerItem.this.finish();
						   }else{
								 Utils.Toast(the, "删除失败");
						   }
						 } catch (JSONException e) {
							e.printStackTrace();
						 }
					}
				});
	}
		

	private  void NETServiceFWDetil() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("upk", SPUtils.get(the, "userpk", "").toString()); 
		params.put("pk", pk1);
		fh.post(Keywords.COMMON + "servicesController/queryServices.php", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialogcolle.dismiss();
						Utils.Toast(the, R.string.network_Error);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// An empty "body" marks a service that is no longer offered. The else
							// branch hides the content and the booking button and shows an offline
							// title.
							if(!jsonObject.get("body").equals("")){
								JSONObject jsonbody = jsonObject.getJSONObject("body");
								   // Index 0 is the prefix for service images and index 1 the
								   // prefix for the technician portrait, so the array needs at
								   // least two entries.
								   JSONArray arraypath = jsonObject.getJSONArray("path");
								   String pathimgS = arraypath.getString(0);
								   String pathimg  = arraypath.getString(1);
								    // The technician key rk1 is stored under "jishirpk".
								    SPUtils.put(the, "jishirpk", String.valueOf(jsonbody.getString("rk1")));
								   
								if(jsonbody.getString("sname").length() > 8){
									title.setText(jsonbody.getString("sname").substring(0, 8));
								}else{
									title.setText(jsonbody.getString("sname"));
								}
								textfwDetil.setText(jsonbody.getString("sname"));
								String fwderil = jsonbody.getString("stext");
								textfwdetil1.setText("服务详情：\n" + fwderil);
								textfwprice.setText(jsonbody.getString("sdiscounprice"));
								textfwdazhe.setText("￥" + jsonbody.getString("sprice"));
								// A rlcount of "0" becomes "无评论", and 12 becomes "(12)". The
								// reviews click handler depends on this exact wording.
								textpinglunsum
										.setText(jsonbody.getString("rlcount").toString()
												.equals("0") ? "无评论" : "("
												+ jsonbody.getString("rlcount") + ")");
								if(Utils.isDigit(jsonbody.getString("stime"))){
									textfwtime.setText(jsonbody.getString("stime")+"分钟");
								}else{
									textfwtime.setText(jsonbody.getString("stime"));
								}
								
								String explain = jsonbody.getString("sexplain");
								textfwrenqun.setText("适宜人群(功效)："+ explain);
								
								colloect = jsonbody.getString("collection");
						        if(jsonbody.getString("collection").equals("0")){
						        	fwSCbt.setBackgroundResource(R.drawable.fw_sc_bt_nomor);
						        }else{
						        	fwSCbt.setBackgroundResource(R.drawable.fw_sc_bt_pass);
						        }
						        
						      // An empty number makes the call button do nothing. ACTION_CALL
						      // dials directly and needs the CALL_PHONE permission on Android.
						      final  String incount = jsonbody.getString("puphop");//技师电话号码
						       xiangyouBT.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if(!incount.equals("")){
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + incount));
											startActivity(intent);
										}
						}
					 });
								// path is reassigned to the portrait URL. The portrait click
								// handler reads the field when clicked, so it opens whatever path
								// holds at that moment.
								path = pathimg+jsonbody.getString("rimg");
								Picasso.with(the).load(path)
								          .placeholder(R.drawable.tupian_loding)
										.error(R.drawable.tupian_loding)
										.config(Bitmap.Config.RGB_565)
										.resize(200,200).centerCrop().into(imagefwjishi);
								imagefwjishi.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										in.setClass(the, ImagePhotoMian.class);
										in.putExtra("photourl", path);
										in.putExtra("indexpos", 2);
										startActivity(in);
									}
								});
								
								
								
								
								// Only a prefix of the name is shown. A 4-character rname keeps 2
								// characters plus "技师", while names of 3 characters or fewer keep
								// 1.
								if(jsonbody.getString("rname").length() >3){
									textjishiname.setText(jsonbody.getString("rname").substring(0, 2)+"技师");
								}else{
									textjishiname.setText(jsonbody.getString("rname").substring(0, 1)+"技师");
								}
								timefu = jsonbody.getString("sdate");
								
								textfwchishu.setText("服务次数:"+jsonbody.getString("ssunt")+"次");
								textfwshijian.setText("服务时间:"+jsonbody.getString("sdate"));
								textadrssmore.setText(jsonbody.getString("slocation"));
						
								
								JSONArray arrayimage = jsonbody.getJSONArray("simg");
								// Service images use the index-0 prefix, unlike the portrait built
								// above.
								for (int i = 0; i < arrayimage.length(); i++) {
										imagelistwall.add(pathimgS
												+ arrayimage.getString(i));
								}
								fwadapter.notifyDataSetChanged();
								 handler.obtainMessage(1).sendToTarget();
							}else{
								scbodynull.setVisibility(View.INVISIBLE);
								yuyuebut.setVisibility(View.INVISIBLE);
								linerfuwu.setVisibility(View.INVISIBLE);
								title.setText("此服务已下线");
							}
							
							dialogcolle.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
							}
					}
				});
	}
	
	
	@Override
	public void updata(Object o) {
		 
	}

	/**
	 * The handler is created during activity construction, so it runs handleMessage on the main
	 * thread, where bitmapUtils can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(imagelistwall.size()>0){
					// Only the first image goes to the large view; the horizontal strip shows all
					// of them.
					bitmapUtils.display(fwitemImage, imagelistwall.get(0));
				}
			}
			if (msg.what == 2) {
				if (imagelistwall.size() > 0) {

				}
			}
		};
	};
	
	  // 服务加入收藏
			private void NETBTAddCollect() {
				AjaxParams params = new AjaxParams();
				FinalHttp fh = new FinalHttp();
				params.put("userpk", SPUtils.get(the, "userpk", "")
						.toString());
				params.put("spk", pk1);
				params.put("token",SPUtils.get(the, "usertoken", "")
						.toString());
				fh.post(Keywords.COMMON + "collectController/addCollect.php",
						params, new AjaxCallBack<Object>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								dialogcolle.dismiss();
								Utils.Toast(the, R.string.internet_net_wrok);
							}

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								try {
									JSONObject jsonObject = new JSONObject(
											t.toString());
									boolean body = jsonObject
											.getBoolean("body");
									// On success the local flag becomes "1", matching the state
									// the server now holds, so the next click takes the delete
									// path.
									if(body){
										colloect = "1";
										fwSCbt.setBackgroundResource(R.drawable.fw_sc_bt_pass);
										Utils.Toast(the, "收藏成功");
									}else{
										Utils.Toast(the, "收藏失败");
									}
									dialogcolle.dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}

			private void NETDeleteCollect() {
				AjaxParams params = new AjaxParams();
				FinalHttp fh = new FinalHttp();
				params.put("spk", pk1);
				params.put("token",SPUtils.get(the, "usertoken", "")
						.toString());
				fh.post(Keywords.COMMON + "collectController/delCollect.php",
						params, new AjaxCallBack<Object>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								dialogcolle.dismiss();
								Utils.Toast(the, R.string.internet_net_wrok);
							}

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								try {
									JSONObject jsonObject = new JSONObject(
											t.toString());
									boolean body = jsonObject
											.getBoolean("body");
									if(body){
										// Resets the flag to "0" so the next click adds again, and
										// swaps the icon back to the normal state.
										colloect = "0";
										fwSCbt.setBackgroundResource(R.drawable.fw_sc_bt_nomor);
										Utils.Toast(the, "已取消收藏");
									}else{
										Utils.Toast(the, "已取消收藏失败");
									}
									dialogcolle.dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Only request code 1 is handled, and that code covers both the edit screen and
				// the image viewer. A non-null result clears the list and reloads through the
				// editing-mode endpoint whatever the current mode.
				switch (requestCode) {
				case 1:
					if(data != null){
						imagelistwall.clear();
						NETMEJiShiListDetile();
					}
					break;
				}
			}
	
	
	
//用适配器加载图片	
	   class ImageFWWallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The item count follows imagelistwall, so notifyDataSetChanged after each append is
			// what makes new images appear.
			return imagelistwall.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call and convertView is ignored, so each cell is a
			// fresh square w/6 pixels on a side.
			ImageView imageView = new ImageView(the);
			    LinearLayout.LayoutParams llL = new LinearLayout.LayoutParams(w/6, w/6);//宽高为屏宽的1/6
			    imageView.setLayoutParams(llL);//设置布局 宽度
			    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    imageView.setPadding(2, 2, 2, 2);//设置间距
			try {
			    // Picasso resizes to the cell size and center-crops. Any exception is ignored and
			    // the cell is returned without an image request.
			    Picasso.with(the).load(imagelistwall.get(position)).placeholder(R.drawable.tupian_loding)
			    .error(R.drawable.tupian_loding).resize(w/6, w/6).centerCrop().into(imageView);
			} catch (Exception e) {
			}
			return imageView;
		}
	}

		public class ViewHolder {
			private ImageView image;
		}
	
	
}
