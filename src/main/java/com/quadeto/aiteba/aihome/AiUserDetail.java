/*
 * Shows another user's profile. The activity reads the target user's pk from its launch intent and
 * posts it, with the signed-in user's stored pk, to a detail endpoint. From the JSON body it fills
 * the name, age, type, flower count, signature, declaration, distance, base preview and a
 * horizontal photo wall. Loading the avatar and background is left to a Handler message sent at
 * the end of parsing, and so is the flower-count bump after a successful send. Tapping the flower
 * text builds a rise animation on touch-down, then posts a flower request whose success plays that
 * animation.
 */
package com.quadeto.aiteba.aihome;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeJiBaChao;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.HorizontalScList.HorizontalListView;
import com.quadeto.aiteba.meui.MeUiAdapter.AimeuiGallyAdapter;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class AiUserDetail extends AiteFatherActivity
{
    private ImageView backbtn ;  private RatingBar rbar;
    private TextView agetext,txt_distances,textmood,huatext;  
    private TextView title,jiaotext,chaotext,addresstext;
    private HorizontalListView pagerimage;  private LinearLayout userjidi;  
	int width;
    private AimeuiGallyAdapter nearadapter;
    /**
     * Both are set from the detail response; flowernumber holds the server's count as text, with
     * an empty value turned into "0" so the handler can parse it.
     */
    private String imageurl ,flowernumber; 
    private Bitmap avatar;
    private BitmapUtils bitmapUtils;
    private ImageView imgView_background,imageavatar;
    /**
     * pk stays -1 when the launch intent has no "pk" extra, and it is sent as text in both
     * requests.
     */
    private Intent intent;  private  String path;
    private Long pk; 
    private ImageView chaoliuimage ,chatlisticon;
    int height; 
    /**
     * Photo URLs taken from the response's "images" array; they back the photo-wall adapter and go
     * to the viewer as a whole list.
     */
    private List<String> nearbaywall=new ArrayList<String>();
    private int[] icon = {
    } ;
    /**
     * Message codes the handler switches on: INDEX carries the avatar URL in obj, and FLOWER_NUMER
     * bumps the shown flower count.
     */
    private static int INDEX=1,FLOWER_NUMER=2;
    /**
     * The handler is created while the activity is being built, so its messages run on that
     * thread's Looper, and the view updates below are made there.
     */
    Handler handler = new Handler(){
    	@SuppressLint("NewApi")
    	@Override
    	public void handleMessage(Message msg) {
    		int what = msg.what;
    		if(what==INDEX){
    			String obj=(String) msg.obj;
    			// imageurl is assigned before this message is sent, and obj is that same value, so
    			// an empty URL skips loading the avatar and setting its click.
    			if(!imageurl.equals("")){
    				try {
    					  Picasso.with(the).load(obj).placeholder(R.drawable.tupian_loding)
	  	    		      .error(R.drawable.tupian_loding).config(Bitmap.Config.RGB_565)
	  	    		      .resize(240, 240).centerCrop().into(imageavatar);
    					  bitmapUtils.display(imgView_background, obj);
    					  imageavatar.setOnClickListener(new View.OnClickListener() {
  	  	  						@Override
  	  	  						public void onClick(View v) {
  	  	  							Intent intent=new Intent(the, ImagePhotoMian.class);
  	  	  							 intent.putExtra("photourl", imageurl);
  	  	  							 // indexpos 2 marks a single-photo open by URL; the photo wall
  	  	  							 // uses 3 with a list and a position.
  	  	  							 intent.putExtra("indexpos", 2);
  	  	  							 startActivity(intent);
  	  	  						}
  	  	  					   });
					} catch (Exception e) {
						Log.v("this", "个人资料页头像         "+e);
					}
    			}
    		}
    	      if(what==FLOWER_NUMER){
    	    	  //先更新服务器数据     ,在服务器数据更新成功之后   ,才更新本地数据
    	    	   try {
						// Only the displayed text changes; for example a stored "12" shows
						// "+送花13".
						int i=Integer.valueOf(flowernumber);
						huatext.setText("+送花"+(i+=1));
					} catch (Exception e) {
						Log.v("this", "     处理送花  异常    "+e);
					}
    	  }
    	}
    };
    /**
     * Built on the touch-down of huatext, which comes before its click, so it exists when the send
     * succeeds.
     */
    TranslateAnimation animation;
    /**
     * The flower image that rises after a successful send; it stays hidden otherwise.
     */
    ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.aiuserdetail3);
			intent=getIntent(); 
			// The extras are read only when a launch intent is present.
			if(intent!=null){
		      pk = intent.getLongExtra("pk", -1);
		      path = intent.getStringExtra("path");
			}
		} catch (Exception e) {
			Log.v("this"," 附近人详情界面  " + e);
		} 
		backbtn=(ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AiUserDetail.this.finish();
			}
		});
		// width is later divided by 6 to size each photo-wall cell.
		width = w;
		rbar=(RatingBar) findViewById(R.id.room_ratingbar);  
		// One star only.
		rbar.setNumStars(1);  
		// This BitmapUtils caches under the given SD-card directory and loads the background and
		// the base preview image.
		bitmapUtils = new BitmapUtils(the,"/mnt/sdcard/aiteba");  
	    init();
	 }
	 ScrollView scusedetill;
	 public void init()
	  { 
		 scusedetill=(ScrollView) findViewById(R.id.scusedetill);
		 userjidi=(LinearLayout) findViewById(R.id.userjidi);
		 title=(TextView) findViewById(R.id.title);
		 agetext=(TextView) findViewById(R.id.agetext);
		 txt_distances=(TextView)findViewById(R.id.txt_distances);
		 textmood=(TextView) findViewById(R.id.textmood);
		 huatext=(TextView) findViewById(R.id.huatext);
		 try {
			imageView=(ImageView) findViewById(R.id.imageAini);
			// Hidden until a flower send succeeds.
			imageView.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.v("this", "动画加载      异常  "+e);
		}
		 huatext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touch-down rebuilds the animation; returning false lets the click listener
				// still fire.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Log.v("this", event.getX()+","+event.getY());
					int [] location=new int [2];
					imageView.getLocationOnScreen(location);
					int x = location [0];
				    int y = location [1];
				    Log.v("this", x+","+y);
				   //从图片所在位置向上移动200像素
				    animation=new TranslateAnimation(1.0f*x, 1.0f*x, 1.0f*y, 1.0f*(y-200));
				    animation.setDuration(2000);//设置动画持续时间  
				    animation.setRepeatCount(5);//设置重复次数    
				}
				return false;
			}
		});
		 huatext.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				    AjaxParams params = new AjaxParams();
			    	FinalHttp fh = new FinalHttp();
			    	// Sender is the signed-in user's pk as stored under "userpk", with an empty
			    	// default; the receiver is this profile's pk.
			    	params.put("setupk", SPUtils.get(the, "userpk", "").toString());
			    	params.put("getupk", ""+pk);
			    	params.put("type", ""+0);
			    	fh.post(Keywords.COMMON + "flowercontroller/setFlower.php", params,new AjaxCallBack<Object>() {
			    		@Override
			    		public void onFailure(Throwable t, int errorNo,String strMsg) {
			    			super.onFailure(t, errorNo, strMsg);
			    		}
			    		@Override
			    		public void onSuccess(Object t) {
			    			super.onSuccess(t);
			    			try {
			    				JSONObject json = new JSONObject(t.toString());
			    				JSONObject body = json.getJSONObject("body");
			    				boolean b=body.getBoolean("type");
			    				// The body's boolean "type" is true when the flower was accepted;
			    				// false is treated as already sent today.
			    				if(b){
			    					Utils.Toast(the, "送花成功");
			    					imageView.setVisibility(View.VISIBLE);
			    					imageView.startAnimation(animation);
			    					imageView.postDelayed(new Runnable() {// 动画播完(6次×2秒)后隐藏
			    						public void run() { imageView.setVisibility(View.GONE); }
			    					}, 12000);
			    					// The count is bumped only after the server accepts the send.
			    					handler.obtainMessage(FLOWER_NUMER,1).sendToTarget();
			    				}else{
			    					Utils.Toast(the, "今天已送过");
			    				}
			    			} catch (JSONException e) {
			    				e.printStackTrace();
			    				Log.v("this", "     送花异常处理    "+e);
			    			}
			    		}
		    		});
			 }
		});
		imgView_background = (ImageView) findViewById(R.id.imgView_background); 
	    try {
	    	Random random=new Random();
	        int iconindex = random.nextInt(icon.length);	 
	    	int selectid=icon[iconindex];
			BitmapFactory.decodeResource(getResources(), selectid); 
		} catch (Exception e) {
			Log.v("this", "加载用户背景      异常      "+e);
		} 
	    jiaotext=(TextView) findViewById(R.id.jiaotext);
		chaoliuimage=(ImageView) findViewById(R.id.chaoliuimage);
		chaotext=(TextView) findViewById(R.id.chaotext);
		addresstext=(TextView) findViewById(R.id.addresstext);
		imageavatar=(ImageView) findViewById(R.id.avatar);
	   NETUserDetil();
	   pagerimage=(HorizontalListView) findViewById(R.id.pagerimage); 
	   pagerimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The viewer gets the whole URL list plus the tapped position, and it is started for a
			// result with request code 1.
			in.setClass(the, ImagePhotoMian.class);
			in.putExtra("imagelist", (Serializable)nearbaywall);
			in.putExtra("In", pos);
			in.putExtra("indexpos", 3);
			AiUserDetail.this.startActivityForResult(in, 1);
		}
	  });
	 }
	/**
	 * Runs once from init. Any JSONException stops parsing where it happens, so later fields, the
	 * photo wall and the avatar message are skipped.
	 */
	private void NETUserDetil() {
		//网络加载用户详情
    	AjaxParams params = new AjaxParams();
    	FinalHttp fh = new FinalHttp();
    	// setpk is the viewer and getpk is the profile being viewed.
    	params.put("setpk", SPUtils.get(the, "userpk", "").toString());
    	params.put("getpk", ""+pk); 
    	fh.post(Keywords.COMMON + "lidlatController/querylialatuser.php", params,new AjaxCallBack<Object>() {
			@Override
    		public void onFailure(Throwable t, int errorNo,String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    		}
			@Override
    		public void onSuccess(Object t) {
    			super.onSuccess(t);
    			try {
    				JSONObject json = new JSONObject(t.toString());
    				JSONObject jsonbody = json.getJSONObject("body");
    				// Names longer than 8 characters are held to one line about 6 ems wide and end
    				// in an ellipsis; shorter names are set as they are.
    				if(jsonbody.getString("username").length()>8){
    					title.setEms(6);										//设置最多显示几个字符
    					title.setEllipsize(TextUtils.TruncateAt.END);           //省略号显示在尾部
    					title.setSingleLine(true);                              //只能显示在一行
    					title.setText(jsonbody.getString("username"));
    				}else{
    					title.setText(jsonbody.getString("username"));
    				}
    				agetext.setText(jsonbody.getString("userage")+"岁");
    				txt_distances.setText(jsonbody.getString("usertype"));
    				flowernumber=jsonbody.getString("userflowersnumber");
    				if(flowernumber.equals("")){
    					flowernumber="0";
    					huatext.setText("+送花0");
    				}else{
        				huatext.setText("+送花"+flowernumber);
    				}
    				imageurl=jsonbody.getString("userimg");
    				String mood=jsonbody.getString("usersignature");
    				if(mood.equals("")){
    					textmood.setText("暂无个性签名");
    				}else if(mood.length()>25){
						String substring = mood.substring(0, 22);
						textmood.setText(substring+"...");
					}else{
						textmood.setText(mood); 
					}
    				if(jsonbody.getString("declaration").equals("")){
    					jiaotext.setText("未写交友宣言");
    				}else{
    					jiaotext.setText(jsonbody.getString("declaration"));
    				}
    				addresstext.setText(jsonbody.getString("dis")+"km");
    					// An empty "bbsimg" means the user has no base: the preview image is
    					// hidden and no click is attached to userjidi.
    					if(jsonbody.getString("bbsimg").equals("")){
    						chaoliuimage.setVisibility(View.GONE);
    						chaotext.setText("此人未发布基地");
    					}else{
    						chaoliuimage.setVisibility(View.VISIBLE);
    						bitmapUtils.display(chaoliuimage, jsonbody.getString("bbsimg"));
    						// Unlike the signature, base text keeps all 25 characters before
    						// "...", giving 28.
    						if(jsonbody.getString("bbstext").toString().length()>25){
	    						String textems = jsonbody.getString("bbstext").substring(0,25);
	    						chaotext.setText(textems+"...");
    						}else{
    						chaotext.setText(jsonbody.getString("bbstext"));
    						}
    						userjidi.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									 // Opens the base list for this profile's pk and passes along
									 // the name as currently displayed.
									 Intent intent=new Intent(the,AiMeJiBaChao.class);
									 intent.putExtra("pull", 1);
									 intent.putExtra("aihomepk", pk);
									 intent.putExtra("username", title.getText().toString());
									 startActivity(intent);
								    }
							   });
    					}
    					JSONArray arrayimage = jsonbody.getJSONArray("images");
   				   if(arrayimage.length()==0){
   					pagerimage.setVisibility(View.GONE);
   				   }else{
   					  for(int i=0;i<arrayimage.length();i++)
     				  {
     				   // Each array item is read as a string and parsed again as an object, then
     				   // its "url" is appended to the list.
     				   JSONObject jimages=new JSONObject(arrayimage.getString(i));
     				   String images = jimages.getString("url");     				   
     				     nearbaywall.add(images);
     				   }
   		   			  pagerimage.setVisibility(View.VISIBLE); 
   		   			  UserPhotowall  photowall = new UserPhotowall();
   		   			  pagerimage.setAdapter(photowall);
   		   			  photowall.notifyDataSetChanged();
   				   }				
    				// Sent last, so the avatar loads only after every field above has parsed.
    				handler.obtainMessage(INDEX,imageurl).sendToTarget();
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
		});
	}
	@Override
	public void updata(Object data) {
		
	}
	/**
	 * Adapter over nearbaywall. Items and ids are not used, and each call to getView builds a new
	 * view without reusing convertView.
	 */
	private class  UserPhotowall  extends BaseAdapter{
		@Override
		public int getCount() {
			return nearbaywall.size();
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
        public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView=new ImageView(the);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Square cells one sixth of the width, with 2-pixel padding; Picasso downsizes each
			// photo to 200×200 and centre-crops it.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/6, width/6);
			imageView.setLayoutParams(params);
			imageView.setPadding(2, 2, 2, 2);
		       try {
				  Picasso.with(AiUserDetail.this).load(nearbaywall.get(position))
			      .placeholder(R.drawable.tupian_loding).error(R.drawable.tupian_loding)
			      .resize(200, 200).centerCrop().into(imageView);
			} catch (Exception e) {
				Log.v("lq2", "  附近人照片墙       网络请求异常     "+e);
			}
			return imageView;
		}
	}
}
