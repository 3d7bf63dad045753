/*
 * Base fragment that adds itself to the application's shared watcher map in onCreate, keyed by its
 * runtime class name, and removes that entry in onDestroy and onLowMemory, so an AiteFatherWached
 * notify can reach its updata. onCreate also records the screen size and prepares one reusable
 * Intent for the city picker and for subclasses. The other methods are helpers for subclasses: an
 * address view, navigation, circular cropping, a Picasso circle transform and two dialogs.
 */
package com.quadeto.AiteFather;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.Aitewatche.Iwatcher;
import com.quadeto.aiteba.CityListActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.AmapLocationUtil;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.model.Appdb;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public  abstract class AiteFragment extends  Fragment implements Iwatcher {
	  public  boolean listflag=true;
	  public   AjaxParams params = new AjaxParams();
	    public  Intent in;
	    public Button butlogin;
	    AiteFragment the;
	    public  int w,h;
	    public FinalHttp fh = new FinalHttp();
	 protected   TextView fwaddresstext;
	 public TextView textdialog;
	
	 protected  AmapLocationUtil amapfind;
	

	 public static final String IMAGE_FILE_NAME = "avatar.jpg";
	public static int INTENT_ORDER=1;
	  
	  public FinalDb db ;
	
	protected Appdb appdb;
	
	   public void onCreate(Bundle b) {
		   super.onCreate(b);
		   WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		      w = wm.getDefaultDisplay().getWidth();
		      h = wm.getDefaultDisplay().getHeight();
		 IntentClass();
		  the=this;
		      appdb=(Appdb) getActivity().getApplication();		  
		  // The key is the concrete subclass name, so two live instances of one subclass share a
		  // single entry and the later one replaces the earlier.
		  Appdb.getApplication().map.put(getClass().getName(),this);
		
	    }
	   
	   
	    /**
	     * Creates the Intent only once; later calls return the same object, so extras set on it
	     * earlier are still present.
	     */
	    public Intent IntentClass() {
	    	if(in==null)
	    	in = new Intent();
			return in;
		}
	  
       
	@Override
	public void onDestroy() {
	    // Removal is by class name, so it also drops the entry if another instance of the same
	    // subclass registered after this one.
	    Appdb.getApplication().map.remove(getClass().getName());
		super.onDestroy();
	}
	
	
	@Override
	public void onLowMemory() {
	    Appdb.getApplication().map.remove(getClass().getName());
		super.onLowMemory();
	}
	
	
	
	/**
	 * The view must contain R.id.fwaddresstext. When online, AmapLocationUtil is handed the text
	 * view to fill; when offline the view shows the saved "cityadrr" preference, or an empty
	 * string if none was saved.
	 */
	public void initAdressText(View vi,Context context) {
		fwaddresstext = (TextView) vi.findViewById(R.id.fwaddresstext);
		if (Appdb.getInstance().isNetworkConnected()) {
			amapfind = new AmapLocationUtil(getActivity(), fwaddresstext, 2);
			} else  {
			
				fwaddresstext.setText(SPUtils.get(getActivity(), "cityadrr", "")
						  .toString());
			}
		fwaddresstext.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				getActivity().getClass();
				try {
					// Reuses the Intent from IntentClass, so extras added to it elsewhere go along
					// too; the city list's answer comes back to onActivityResult with request code
					// 2.
					in.setClass(getActivity(), CityListActivity.class);
					in.putExtra("city", fwaddresstext.getText().toString());
					startActivityForResult(in, 2);
				} catch (Exception e) {
					
					Log.v("this", "  "+"城市跳转"+"   "+e);
				}
				
			}
		});
		
		
		
		
	}
	

public String spget(String msp){
	
	
    return SPUtils.get(getActivity(), msp,"").toString();
}


	
	public void ButtonBT( Button imageView,final Class<?> act) {
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RedictPage(getActivity(), act);
				
			}
		});
		
		
	}
	
/**
 * The context only builds the Intent; the launch goes through this fragment. Every launch carries
 * "bcity" set to true, and a failure is logged instead of thrown.
 */
public void RedictPage(  Context context,final Class<?> act){
		
		
		try {
			Log.v("this", context+"      tiaozhuan       "+act);
			Intent intent=new Intent(context,act);
			intent.putExtra("bcity", true);
			startActivity(intent);
		} catch (Exception e) {
			Log.v("this", "tiaozhuan    "+e);
			
		}
		
	}
	



/**
 * Crops a square and masks it to a circle. A 200x100 image gives roundPx 50, clip 50, source rect
 * (50,0,150,100) and a 100x100 output, keeping the centre; a 100x200 image keeps the top square
 * (0,0,100,100).
 */
public Bitmap toRoundBitmap(Bitmap bitmap) { 
    int width = bitmap.getWidth(); 
    int height = bitmap.getHeight(); 
    float roundPx; 
    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom; 
    if (width <= height) { 
    	roundPx = width / 2; 

        left = 0; 
        top = 0; 
        right = width; 
        bottom = width; 

        height = width; 

        dst_left = 0; 
        dst_top = 0; 
        dst_right = width; 
        dst_bottom = width; 
    } else { 
    	roundPx = height / 2; 

        float clip = (width - height) / 2; 

        left = clip; 
        right = width - clip; 
        top = 0; 
        bottom = height; 
        width = height; 

        dst_left = 0;
         dst_top = 0; 
         dst_right = height; 
         dst_bottom = height; 
    } 

    Bitmap output = Bitmap.createBitmap(width, 
                   height, 
                   Bitmap.Config.ARGB_8888); 
    Canvas canvas = new Canvas(output); 

    final Paint paint = new Paint(); 
    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom); 
    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom); 

    paint.setAntiAlias(true); 

    // Clears to transparent and draws the circle as a mask; SRC_IN then keeps bitmap pixels only
    // inside the circle, leaving the corners transparent.
    canvas.drawARGB(0, 0, 0, 0); 
    canvas.drawCircle(roundPx, roundPx, roundPx, paint); 

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
    canvas.drawBitmap(bitmap, src, dst, paint); 
    // The PNG round trip at quality 100 keeps the alpha channel, so the transparent corners
    // survive in the decoded bitmap that is returned.
    ByteArrayOutputStream output2 = new ByteArrayOutputStream();		
	output.compress(Bitmap.CompressFormat.PNG, 100, output2);// 将字节数组输出流转化为字节数组byte[]
	byte[] buffer = output2.toByteArray();
	output2 = null;
	Bitmap originalBm = BitmapFactory.decodeByteArray(buffer, 0,buffer.length);
    return originalBm; 
} 



/**
 * The context argument is not used; everything comes from getActivity(). The dialog shows at once
 * and cannot be cancelled, so the caller must dismiss the returned instance.
 */
public  Dialog loadingDialog(Context context) {
	View viewdialog = LayoutInflater.from(getActivity()).inflate(R.layout.ai_aihome_dialog_rotating, null);
	ImageView imagedialog=(ImageView)viewdialog.findViewById(R.id.imageroting);
	Animation animation=AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
	imagedialog.startAnimation(animation);
	Dialog dia = new Dialog(getActivity(),R.style.loading_dialog);
	dia.setCancelable(false);
	dia.setContentView(viewdialog);
	dia.show();
	return dia;
}
                

/**
 * Center-crops to a square of the shorter side and paints it as a circle; a 300x200 source gives
 * size 200, x 50 and y 0.
 */
public class PicassoCirclTransform implements com.squareup.picasso.Transformation {


    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size)/2;
        int y = (source.getHeight()-size)/2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Picasso expects the input recycled when a different bitmap is returned; if the crop is
        // the source itself, it is recycled later through squaredBitmap.
        if(squaredBitmap != source){
            source.recycle();

        }

        Bitmap bitmap = Bitmap.createBitmap(size,size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        canvas.drawARGB(0,0,0,0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float r = size/2f;
        canvas.drawCircle(r,r, r,paint);
        squaredBitmap.recycle();
        return bitmap;

    }
    @Override
    public String key(){
    return "circle";
    }
}


/**
 * Shows a dark dialog in which only butlogin and the message view remain visible; butlogin just
 * dismisses. Each call overwrites the butlogin and textdialog fields, so callers set the message
 * through textdialog afterwards.
 */
@SuppressLint("NewApi")
public  Dialog CancelDialog() {
	View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_orderdialog, null);

	@SuppressWarnings({ "unused", "deprecation" })
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK) ;
	final AlertDialog dialog1= builder.create();
	dialog1.setView(view);
	dialog1.setCanceledOnTouchOutside(false);
	dialog1.show();
				// 注意要在dialog.show()的后面, 否则报错
				Window window = dialog1.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// 设置透明度为0.9
				lp.alpha = 0.9f;		
				// Width is half the screen height taken in onCreate; on a 1920 pixel tall screen
				// the dialog is 960 pixels wide.
				lp.width = h/2 ;
				window.setAttributes(lp);
	final Button dialogque=(Button)view.findViewById(R.id.dialogque);
	final Button dialogcancel=(Button)view.findViewById(R.id.dialogcancel);
	butlogin=(Button) view.findViewById(R.id.butlogin);
	
	 dialogcancel.setVisibility(View.GONE);
	 dialogque.setVisibility(View.GONE);
	
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,300);
	  textdialog=(TextView) view.findViewById(R.id.textdialog);
	  textdialog.setGravity(Gravity.CENTER);
	  textdialog.setTextSize(17.0f);
	  
	  textdialog.setLayoutParams(params);	
	  butlogin.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			dialog1.dismiss();
			
		}
	  });
	  
	return dialog1;
	
}




}
