/*
 * Main screen whose bottom radio group switches four fragments inside one FrameLayout. The service
 * fragment is placed with replace at startup; the other three are created on first selection, and
 * after that each switch hides the visible fragments and shows the chosen one, so their state
 * persists. onCreate also starts an asynchronous version check that opens an update dialog when
 * the server reports a higher version than the installed one. The back key sends the user to the
 * home screen instead of closing this activity.
 */
package com.quadeto.AiteFather;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aihome.AiHome;
import com.quadeto.aiteba.aifuwu.AiSeverActivity;
import com.quadeto.aiteba.aimeui.AiMeUI;
import com.quadeto.aiteba.aimeui.AiMeUiOider;
import com.quadeto.aiteba.common.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AiteMain_Activity extends AiteFatherActivity {
	public AiHome aiFind;
	public AiSeverActivity severActivity;
	public AiMeUI aiMeUI;
	public AiMeUiOider aiMeUiOider;
	public List<Fragment> fragmentlist = new ArrayList<Fragment>();
	public FrameLayout fragment;
	public FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Each tab change begins a new transaction here; hideAllFragment adds its hides to whichever
	 * one is current, so it must be begun first.
	 */
	public FragmentTransaction fragmentTransaction;
	public RadioButton orderlistRB;
	public RadioButton manladyRB;
	public RadioButton discoverRB;
	public RadioButton meRB;
	public RadioGroup radiofoot;
	private Button  butsubmit, butcancle;
	private String urlapk;
	private String viersioncode;
	private int code;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(),the);
		setContentView(R.layout.footer2);
		// The request is asynchronous, so the update dialog may appear after the tabs are set up.
		CodeUpdate();
		fragment = (FrameLayout) findViewById(R.id.frag);

		orderlistRB = (RadioButton) findViewById(R.id.orderlistRB);
		manladyRB = (RadioButton) findViewById(R.id.searchmanladyRB);
		discoverRB = (RadioButton) findViewById(R.id.discoverRB);
		meRB = (RadioButton) findViewById(R.id.meRB);
		radiofoot = (RadioGroup) findViewById(R.id.mainRadio);
		radiofoot.setBackgroundColor(Color.argb(155, 255, 255, 255));
		
		fragmentTransaction = fragmentManager.beginTransaction();
		severActivity = new AiSeverActivity();

		try {
			// The service tab is checked before the listener is attached at the end of this block,
			// so this initial selection does not run changeListener and add a second service
			// fragment.
			InitButtonMenus(R.id.searchmanladyRB);
			orderlistRB.setTextColor(Color.parseColor("#c6c6c6"));
			manladyRB.setTextColor(Color.parseColor("#85c949"));
			discoverRB.setTextColor(Color.parseColor("#c6c6c6"));
			meRB.setTextColor(Color.parseColor("#c6c6c6"));
			// Keeping the fragment in severActivity lets later selections of this tab show it
			// instead of creating another.
			fragmentTransaction.replace(fragment.getId(), severActivity);
			fragmentTransaction.commit();
			radiofoot.setOnCheckedChangeListener(changeListener);
		} catch (Exception e) {

		}
	}
      
   /**
    * The id must belong to a RadioButton in this layout; it is checked and coloured green, and
    * callers grey out the other tabs themselves.
    */
   protected void InitButtonMenus(int checkId) {
	   	((RadioButton)findViewById(checkId)).setChecked(true);;
		((RadioButton)findViewById(checkId)).setTextColor(Color.parseColor("#85c949"));
	 
}
	/**
	 * Per change: begin a transaction, hide what is visible, add the chosen fragment on first use
	 * or show it otherwise, then commit once. Any id other than the first three tabs falls into
	 * the last branch, which shows AiMeUI.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			InitButtonMenus(checkedId);
			fragmentTransaction = fragmentManager.beginTransaction();
			hideAllFragment();
			if (checkedId == R.id.orderlistRB) {
				try {
				orderlistRB.setTextColor(Color.parseColor("#85c949"));
				manladyRB.setTextColor(Color.parseColor("#c6c6c6"));
				discoverRB.setTextColor(Color.parseColor("#c6c6c6"));
				meRB.setTextColor(Color.parseColor("#c6c6c6"));

				if (aiMeUiOider == null) {

					
					aiMeUiOider = new AiMeUiOider();

					fragmentTransaction.add(fragment.getId(), aiMeUiOider);

				} else {

			fragmentTransaction.show(aiMeUiOider);

				}
				} catch (Exception e) {

				}

			} else if (checkedId == R.id.searchmanladyRB) {
				try {
				orderlistRB.setTextColor(Color.parseColor("#c6c6c6"));
				manladyRB.setTextColor(Color.parseColor("#85c949"));
				discoverRB.setTextColor(Color.parseColor("#c6c6c6"));
				meRB.setTextColor(Color.parseColor("#c6c6c6"));
				if (severActivity == null) {

					severActivity = new AiSeverActivity();

					fragmentTransaction.add(fragment.getId(), severActivity);

				} else {

			fragmentTransaction.show(severActivity);
				}
			} catch (Exception e) {

				}

			} else if (checkedId == R.id.discoverRB) {
				try {
				orderlistRB.setTextColor(Color.parseColor("#c6c6c6"));
				manladyRB.setTextColor(Color.parseColor("#c6c6c6"));
				discoverRB.setTextColor(Color.parseColor("#85c949"));
				meRB.setTextColor(Color.parseColor("#c6c6c6"));

				if (aiFind == null) {

					
					aiFind = new AiHome();

					fragmentTransaction.add(fragment.getId(), aiFind);

				} else {

				fragmentTransaction.show(aiFind);

				}
				} catch (Exception e) {

				}

			} else {
				try {
				orderlistRB.setTextColor(Color.parseColor("#c6c6c6"));
				manladyRB.setTextColor(Color.parseColor("#c6c6c6"));
				discoverRB.setTextColor(Color.parseColor("#c6c6c6"));
				meRB.setTextColor(Color.parseColor("#85c949"));
				if (aiMeUI == null) {

					aiMeUI = new AiMeUI();

					fragmentTransaction.add(fragment.getId(), aiMeUI);

				} else {

				fragmentTransaction.show(aiMeUI);

				}
				} catch (Exception e) {

				}

			}
			fragmentTransaction.commit();
		}

	};

	// 隐藏所有的Fragment
	public void hideAllFragment() {

		// Only fragments already created and currently visible get a hide, so a tab never opened
		// is skipped.
		if (aiMeUiOider != null) {
			
			if (aiMeUiOider.isVisible())
				fragmentTransaction.hide(aiMeUiOider);
		}
		if (aiFind != null) {
			
			if (aiFind.isVisible())
				fragmentTransaction.hide(aiFind);
		}
		if (severActivity != null) {
			
			if (severActivity.isVisible())
				fragmentTransaction.hide(severActivity);
		}
		if (aiMeUI != null) {
			
			if (aiMeUI.isVisible())
				fragmentTransaction.hide(aiMeUI);
		}
	}
	
	
	/**
	 * Only the back key is intercepted: it starts the home screen as a new task and returns true,
	 * so the activity stays alive rather than finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       	if (keyCode != KeyEvent.KEYCODE_BACK)
       		return super.onKeyDown(keyCode, event);
  Intent i = new Intent(Intent.ACTION_MAIN);  
      
     i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
    
     i.addCategory(Intent.CATEGORY_HOME);  
     
     startActivity(i);    
		
		
		return true;
		
	}
	@Override
	public void updata(Object arg0) {
		
	}
	
	/**
	 * Deletes the previously downloaded APK through Utils, then posts to the banner query
	 * endpoint. The reply must be JSON with "type", "url" and "version"; url is kept for the
	 * update dialog. A missing key raises JSONException, which is printed and shows no dialog.
	 */
	private void  CodeUpdate(){
		
		try {
		   Utils.DeleteFileAPK();
		 FinalHttp fh = new FinalHttp();
		 
		fh.post(Keywords.COMMON + "bannerController/query.php",new AjaxCallBack<Object>(){
		
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(final Object t) {
			
				super.onSuccess(t);
				try {
					if(t.toString()!=null){
					JSONObject jsonObject=new JSONObject(t.toString());
					code=jsonObject.getInt("type");
					urlapk=jsonObject.getString("url");	
					viersioncode=jsonObject.getString("version");
					if(code==0){
						try {					
				// Both type branches compare the same way: with installed versionCode 5, a server
				// version of "6" opens the update dialog, while "5" does nothing.
				int	versionCodeAPK= the.getPackageManager().getPackageInfo("com.quadeto.aiteba", 0).versionCode;
						if(versionCodeAPK<Integer.valueOf(viersioncode))
							ShowDialogTipAPKUpdate();
						
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					
	
					}
				}else{
					
					
					try {					
				int	versionCodeAPK= the.getPackageManager().getPackageInfo("com.quadeto.aiteba", 0).versionCode;
				if(versionCodeAPK<Integer.valueOf(viersioncode))
					ShowDialogTipAPKUpdate();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				}
			}
				}	}catch (JSONException e) {
						e.printStackTrace();}
			}
		});
		
		}catch (Exception e) {
			e.printStackTrace();
			
			}
	
		
	}
	
	/**
	 * Builds the update prompt: submit starts the update service and dismisses, cancel only
	 * dismisses. It reads urlapk, which CodeUpdate stores before calling this.
	 */
	private  Dialog ShowDialogTipAPKUpdate() {
		View view = LayoutInflater.from(the).inflate(R.layout.codeupdate, null);
		final Dialog dialog = new Dialog(the, R.style.dialog);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
					// 注意要在dialog.show()的后面, 否则报错
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
					// 设置透明度为0.9
		lp.alpha = 0.9f;
					// 设置dialog的宽度为屏幕宽度减100
		lp.width = w-100;
		window.setAttributes(lp);	
		butcancle=(Button) view.findViewById(R.id.cancle);
		butcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		butsubmit=(Button) view.findViewById(R.id.submit);
		butsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The service is found by its action string; setPackage limits resolution to this
				// app, which newer Android versions require for starting a service by action.
				Intent intent = new Intent("com.quadeto.aiteba.aitebaserver.AiTeBaUpdateService");
				intent.setPackage(getPackageName());
				// The service receives the app name as a string resource id and the download
				// address from the server reply.
				intent.putExtra("titleId", R.string.app_name);
				intent.putExtra("uriapp", urlapk);
				
				startService(intent);
				dialog.dismiss();
				
			}
		});
		return dialog;
		
	}
	
	

}
