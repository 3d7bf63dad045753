/*
 * Shows a group-buy service order and takes it from creation to Alipay payment. When the intent
 * carries indexpay 1 and a valid indexarg, an existing order from the passed list is shown ready
 * to pay; otherwise the store, service and unit price come from SPUtils and the user picks a
 * quantity. The quantity buttons post messages to storehandler, which rewrites placenum, and a
 * TextWatcher on placenum recomputes the subtotal and the button states. The order button's text
 * acts as the state: it first submits the order (NETStoreOrder, preceded by NETCheckGroup when
 * joining a group), which stores the order key in PK and switches the button to "立即支付". It then
 * calls AliPayUtil.pay, whose success handler records the group invitation and marks the order
 * paid, both using PK.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.myImageView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiOrderBeen;
import com.quadeto.aiteba.aitebabeen.FWStoreCallInvitation;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.alipay.AliPayUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//商家合拼页
@ContentView(R.layout.activity_ai_fuwu_store_placeordercall)
public class AiFWStorePlaceOrderCall extends AiteFatherActivity
{
    /**
     * PK is the order's primary key, taken from the passed order list or from the addShopIndent
     * response, and sent by every payment-side request.
     */
    private String PK, totalprice, sname, number;  
    /**
     * indexpay equal to 1 together with an indexarg other than -1 selects existing-order mode;
     * indexarg is the position in orderlist, and -1 means the extra was absent.
     */
    private int indexpay, indexarg;  
    private List<AiOrderBeen> orderlist;  
    private Intent intent;
    @ViewInject(R.id.placereduce)
    private Button placereduce;
    @ViewInject(R.id.placenum)
    private EditText placenum;
    @ViewInject(R.id.placeadd)
    private Button placeadd;
    @ViewInject(R.id.placeorder)
    private Button placeorder;
    @ViewInject(R.id.Subtotalprice)
    private TextView Subtotalprice;  
    @ViewInject(R.id.storename)
    private TextView storename;  
    @ViewInject(R.id.placename)
    private TextView placename;  
    @ViewInject(R.id.idnumbertip)
    private TextView idnumbertip;  
    @ViewInject(R.id.placeordernumb)
    private TextView placeordernumb;
    @ViewInject(R.id.projectprice)
    private TextView projectprice;  
    private Dialog placedialog;  
    private String shopname;
    @ViewInject(R.id.groupuseliner)
    private LinearLayout groupuseliner;
    @ViewInject(R.id.querygroupuse)
    private LinearLayout querygroupuse;
    @ViewInject(R.id.imagestorecall)
    private myImageView imagestorecall;
    @ViewInject(R.id.groupusepople)
    private TextView groupusepople;
    /**
     * storecalljoin of -1 means no group join, so the order is submitted without a group check and
     * the group rows are hidden.
     */
    private int storecalljoin;
    private List<FWStoreCallInvitation> calllist;
    /**
     * Index into calllist of the group invitation being joined; -1 when not joining, which also
     * selects a new invitation after payment instead of an update.
     */
    private int calllistplaceindex;
    @Override  
    protected void onCreate(Bundle savedInstanceState)
    {  
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);  
        // Binds the @ViewInject fields; it must run before init, which reads those views.
        x.view().inject(this);  
        intent = getIntent();  
        if (intent != null) {  
            indexpay = intent.getIntExtra("indexpay", -1);  
            indexarg = intent.getIntExtra("indexarg", -1);  
            // Both extras are needed here: a missing storelist or an indexarg out of range throws
            // in onCreate, outside the try below.
            if (indexpay == 1 && indexarg != -1) {  
                orderlist = (List<AiOrderBeen>) intent.getSerializableExtra("storelist");  
                PK = orderlist.get(indexarg).getPk1();  
            }  
            storecalljoin=intent.getIntExtra("storecalljoin", -1);
            calllist=(List<FWStoreCallInvitation>) intent.getSerializableExtra("calllistplace");
            calllistplaceindex=intent.getIntExtra("calllistplaceindex", -1);
        }  
        iniTitleHead();  
        // Exceptions from init, such as a NumberFormatException from price text, are logged
        // instead of closing the screen.
        try {  
            init();  
        } catch (Exception e) {  
            Utils.LogShow("   团购订单          "+e);  
        }  
    }  
  
    private void init()  
    {  
        title = (TextView) findViewById(R.id.title);  
        title.setText("支付订单");  
        // Reduce stays disabled until the TextWatcher sees a count of 2 or more, so stepping
        // cannot go below 1.
        placereduce.setEnabled(false);  
        BTOnClick(placeadd);  
        BTOnClick(placereduce);
          
        //已有订单，直接进入支付
        if (indexpay==1&&indexarg!=-1) {
                    storename.setText(orderlist.get(indexarg).getShopname());
        // Unit price comes from integer division of the total by the count, e.g. total "150" and
        // number "4" give ￥37, with the remainder dropped; both must be integer strings.
        projectprice.setText("￥"+Integer.valueOf(orderlist.get(indexarg).getTotalprice())/Integer.valueOf(orderlist.get(indexarg).getNumber()));
        placename.setText(orderlist.get(indexarg).getSname());
        Subtotalprice.setText("￥"+orderlist.get(indexarg).getTotalprice());
        // The TextWatcher is attached further down, so this setText does not recompute the
        // subtotal and the stored total stays shown.
        placenum.setText(orderlist.get(indexarg).getNumber());
        placereduce.setTextColor(Color.parseColor("#d6d7dc"));  
        placereduce.setEnabled(false);  
        placeadd.setEnabled(false);  
        placeadd.setTextColor(Color.parseColor("#d6d7dc"));  
        placenum.setEnabled(false);  
        idnumbertip.setVisibility(View.VISIBLE);  
        placeordernumb.setVisibility(View.VISIBLE);  
        placeordernumb.setText(orderlist.get(indexarg).getIdNumber());  
        placeorder.setText("立即支付");
        }else{
            // New-order mode reads cached values from SPUtils with empty defaults; the subtotal
            // starts as a copy of the unit price text.
            storename.setText(SPUtils.get(the, "storenameorder", "").toString());
            projectprice.setText("￥"+SPUtils.get(the, "sdiscounpricepeople", "").toString());
            placename.setText(SPUtils.get(the, "storesname", "").toString());
            Subtotalprice.setText(projectprice.getText().toString());
        }
        VisbiltGone();
         
          
        // Every change to placenum, typed or set by storehandler, passes through afterTextChanged,
        // which keeps the subtotal and both buttons in step with the count.
        placenum.addTextChangedListener(new TextWatcher() {  
              
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  int count)  
            {  
  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  int after)  
            {  
  
            }  
              
            @Override  
            public void afterTextChanged(Editable s)  
            {  
  
                // Add is disabled only when the text is exactly "99".
                if (placenum.getText().toString().equals("99")) {  
                    placeadd.setEnabled(false);  
                    placeadd.setTextColor(Color.parseColor("#d6d7dc"));  
                }else {  
                    placeadd.setEnabled(true);  
                    placeadd.setTextColor(Color.parseColor("#85c949"));  
                }  
                  
                // Empty text shows a subtotal of ￥0 and disables reduce, so the handler never
                // decrements an empty field.
                if (placenum.getText().toString().equals("")) {  
                    Subtotalprice.setText("￥0");  
                    placereduce.setTextColor(Color.parseColor("#d6d7dc"));  
                    placereduce.setEnabled(false);  
                }else{  
                    if (Integer.valueOf(placenum.getText().toString())>=2) {  
                        placereduce.setTextColor(Color.parseColor("#85c949"));  
                        placereduce.setEnabled(true);  
                    }else{  
                        placereduce.setTextColor(Color.parseColor("#d6d7dc"));  
                        placereduce.setEnabled(false);  
                    }  
                    // Strips the leading "￥" from the unit price, e.g. "￥37" with a count of 3
                    // shows "￥111"; a non-integer price throws here.
                    int price=Integer.valueOf(projectprice.getText().toString().substring(1, projectprice.getText().toString().length()));  
                    Subtotalprice.setText("￥"+Integer.valueOf(placenum.getText().toString())*price);  
                }  
            }  
        });  
        placeorder.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v)  
            {  
                // Before an order exists this submits it; once NETStoreOrder succeeds, or in
                // existing-order mode, the text is "立即支付" and the else branch pays.
                if (placeorder.getText().equals("提交订单")) {  
                // This loading dialog is dismissed by the network callbacks of NETCheckGroup or
                // NETStoreOrder.
                placedialog = Common.ShowDialogLoad(the, w);  
                if (storecalljoin==-1) {                    
                	NETStoreOrder();  
                }else{
                	NETCheckGroup(calllistplaceindex);
                }
                }else{  
                    // The amount is the subtotal without its "￥" parsed as a Double, and the order
                    // number is the one shown in placeordernumb; the result arrives in payHandler.
                    AliPayUtil.pay(the,  
                            payHandler,  
                            storename.getText().toString()+"-"+placename.getText().toString()+"【全民拼团团购服务】",  
                            SPUtils.get(the, "userpk", "").toString()+"_"+"massagebondpaid",  
                            Double.valueOf(Subtotalprice.getText().toString().substring(1, Subtotalprice.getText().toString().length())),  
                            placeordernumb.getText().toString());  
                }  
            }  
        });
        if (calllistplaceindex!=-1) {
        	// Participants shown are peoplenumb from SPUtils minus the invitation's count, e.g. 5
        	// and 2 give "有3人参加"; skipped when peoplenumb is empty.
        	if (!SPUtils.get(the, "peoplenumb", "").toString().equals("")) {
//    			拼团人
    			groupusepople.setText("有"+(Integer.valueOf(SPUtils.get(the, "peoplenumb", "").toString())-Integer.valueOf(calllist.get(calllistplaceindex).getCount()))+"人参加");
    		}
    		// Loads the invitation image at 200×200 centre-cropped, using the same loading
    		// drawable as placeholder and on error.
    		Picasso.with(the).load(calllist.get(calllistplaceindex).getImg()).placeholder(R.drawable.tupian_loding).error(R.drawable.tupian_loding)
    		.resize(200, 200).centerCrop().into(imagestorecall);
		}
    }  

    
    /**
     * Message 1 decrements the count and any other value increments it, with an empty field
     * becoming 1; the new text then triggers the TextWatcher.
     */
    Handler storehandler=new Handler(){  
        public void handleMessage(android.os.Message msg) {  
            int count;  
            if (msg.what==1) {  
                // Relies on reduce being enabled only at 2 or more, so the field here is never
                // empty or 1.
                count=Integer.valueOf(placenum.getText().toString())-1;  
            } else {  
                if (placenum.getText().toString().equals("")) {  
                    count=1;  
                }else{  
                    count=Integer.valueOf(placenum.getText().toString())+1;  
                }  
            }  
            placenum.setText(""+count);  
              
        };  
    };
      

    /**
     * Receives the Alipay result. On success it finishes every activity in Appdb's aitelist, then
     * starts the invitation request and NETAlipay together; both are asynchronous, so they may
     * complete in either order.
     */
    AliPayUtil.PaySuccessHandler payHandler=new AliPayUtil.PaySuccessHandler() {  
              
            @Override  
            public void onSuccess()  
            {  
                // NETAlipay's callbacks dismiss this dialog; the invitation requests never touch
                // it.
                placedialog = Common.ShowDialogLoad(the, w);    
                for (int i = 0; i < Appdb.getInstance().aitelist.size(); i++) {  
                    Appdb.getInstance().aitelist.get(i).finish();  
                }  
                // Joining an existing invitation updates it; otherwise a new invitation is created
                // for the paid order.
                if (calllistplaceindex!=-1) {
	    			NETAlipayCallJoin();
	    		}else {
		    		NETAlipayCall();
				}
                NETAlipay();
            }  
              
            @Override  
            public void onFail()  
            {  
                Utils.Toast(the, "你已取消了付款！");  
            }  
        };

    /**
     * The parent's callback hook does nothing on this screen.
     */
    @Override  
    public void updata(Object json)  
    {  
          
    }  
      
    /**
     * Clicks go through storehandler instead of editing placenum directly, so both buttons share
     * the same count logic.
     */
    private void BTOnClick(Button btn){  
        btn.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v)  
            {  
                switch (v.getId()) {  
                case R.id.placereduce:  
                    storehandler.obtainMessage(1).sendToTarget();  
                    break;  
                case R.id.placeadd:  
                    storehandler.obtainMessage(2).sendToTarget();  
                    break;  
                default:  
                    break;  
                }  
            }  
        });  
    }  
    /**
     * Same message routing as BTOnClick but for long presses; returning false leaves the long
     * click unconsumed.
     */
    private void BtonTouch(Button btn){
        btn.setOnLongClickListener(new View.OnLongClickListener() {
              
            @Override  
            public boolean onLongClick(View v)  
            {  
                switch (v.getId()) {  
                case R.id.placereduce:  
                    storehandler.obtainMessage(1).sendToTarget();  
                    break;  
                case R.id.placeadd:  
                    storehandler.obtainMessage(2).sendToTarget();  
                    break;  
                default:  
                    break;  
                }  
                return false;  
            }  
        });  
    }  
    /**
	 * 检查是否可拼团
	 */
	private void NETCheckGroup(int calllistplaceindex) {
		// Sends the user key and the invitation key to checkPurchase. A body equal to Integer 1
		// goes on to NETStoreOrder with the dialog still open; any other body shows a toast that
		// the user already joined. A string "1" does not match equals(1).
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(30000);
		params.put("upk", SPUtils.get(the, "userpk", "").toString());
		params.put("pk1", calllist.get(calllistplaceindex).getPk());
		fh.post(Keywords.COMMON + "invitationController/checkPurchase.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				placedialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					if (jsonObject.get("body").equals(1)) {
						
						NETStoreOrder();
					}else{
						Utils.Toast(the, "您已参加本拼团,不可再次参加");
						placedialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					placedialog.dismiss();
				}
			}
		});
	}
    /**  
     * 提交订单
     */  
    private void NETStoreOrder()  
    {  
        // Creates the order from the user, store and service keys in SPUtils, the quantity and the
        // subtotal without "￥". A body of Integer 0 means no order; otherwise body is an object
        // carrying pk1 and idNumber, which switch the screen to payment mode.
        AjaxParams params = new AjaxParams();  
        FinalHttp fh = new FinalHttp();  
          
        params.put("upk", SPUtils.get(the, "userpk", "").toString());
        params.put("rpk", SPUtils.get(the, "storepkorder", "").toString());
        params.put("spk", SPUtils.get(the, "storepkfw", "").toString());
        params.put("number",placenum.getText().toString());
        params.put("totalprices",Subtotalprice.getText().toString().substring(1, Subtotalprice.getText().toString().length()));
        fh.post(Keywords.COMMON + "indentContriller/addShopIndent.php", params, new AjaxCallBack<Object>()  
                {  
                    @Override  
                    public void onFailure(Throwable t, int errorNo,  
                            String strMsg)  
                    {  
                        super.onFailure(t, errorNo, strMsg);  
                        placedialog.dismiss();  
                        Utils.Toast(the, R.string.network_Error);  
                    }  
                      
                    @Override  
                    public void onSuccess(Object t)  
                    {  
                        super.onSuccess(t);  
                        try {  
                            JSONObject jsonObject=new JSONObject(t.toString());  
                            // If body is not 0 and also not an object, getJSONObject throws, and
                            // the dismiss below is skipped.
                            if (!jsonObject.get("body").equals(0)) {  
                                JSONObject jsonbody=jsonObject.getJSONObject("body");  
                                PK = jsonbody.getString("pk1");  
                                String idnumber = jsonbody.getString("idNumber");  
                
                                // Locks quantity editing so the paid amount matches the submitted
                                // order.
                                placereduce.setTextColor(Color.parseColor("#d6d7dc"));  
                                placereduce.setEnabled(false);  
                                placeadd.setEnabled(false);  
                                placeadd.setTextColor(Color.parseColor("#d6d7dc"));  
                                placenum.setEnabled(false);  
          
                                idnumbertip.setVisibility(View.VISIBLE);  
                                placeordernumb.setVisibility(View.VISIBLE);  
                                placeordernumb.setText(idnumber);  
                                placeorder.setText("立即支付");  
                                
                                VisbiltGone();
                                
                            }  
                            placedialog.dismiss(); 
                        } catch (JSONException e) {  
                            e.printStackTrace();  
                        }  
                          
                    }  
                });  
    } 
    /**
     * 支付成功后拼团生效
     */
    private void NETAlipayCall()  
    {  
        // Records a new group invitation for the paid order, sending the order key and the current
        // time. Only a network failure produces user feedback; the parsed body does not change the
        // screen.
        AjaxParams params = new AjaxParams();  
        FinalHttp fh=new FinalHttp();  
        fh.configTimeout(30000);
        // The pattern ends with a space, so the sent time string ends with one; it uses the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");//设置日期格式    
        Date curDate = new Date(System.currentTimeMillis());  
        String   str   =   formatter.format(curDate); 
        params.put("upk", SPUtils.get(the, "userpk", "").toString());
        params.put("rpk", SPUtils.get(the, "storepkorder", "").toString());
        params.put("spk", SPUtils.get(the, "storepkfw", "").toString());
        // indentmun carries the order primary key PK, not the idNumber shown on screen.
        params.put("indentmun", PK);
        params.put("indate", str);
        fh.post(Keywords.COMMON + "invitationController/addinvitation.php", params, new AjaxCallBack<Object>()  
        {  
            @Override  
            public void onFailure(Throwable t, int errorNo, String strMsg)  
            {  
                super.onFailure(t, errorNo, strMsg);  
                
                Utils.Toast(the, R.string.network_Error);  
            }  
              
            @Override  
            public void onSuccess(Object t)  
            {  
                super.onSuccess(t);  
                try {  
                    JSONObject jsonObject=new JSONObject(t.toString());  
                    if (jsonObject.get("body").equals(1)) {  
                    	
                    }
                } catch (JSONException e) {  
                    e.printStackTrace();  
                }  
            }  

        });  
    } 
    /**
     * 支付成功后拼团生效
     */
    private void NETAlipayCallJoin()  
    {  
        // Adds this paid order to the invitation being joined; like NETAlipayCall, only a network
        // failure shows a message.
        AjaxParams params = new AjaxParams();  
        FinalHttp fh=new FinalHttp();          
        fh.configTimeout(30000);
        params.put("upk", SPUtils.get(the, "userpk", "").toString());
        // pk is the invitation being joined, and inpk is the paid order.
        params.put("pk", calllist.get(calllistplaceindex).getPk());
        params.put("inpk", PK);  
        fh.post(Keywords.COMMON + "invitationController/updateinvitation.php", params, new AjaxCallBack<Object>()  
                {  
                    @Override  
                    public void onFailure(Throwable t, int errorNo, String strMsg)  
                    {  
                        super.onFailure(t, errorNo, strMsg);  
                        
                        Utils.Toast(the, R.string.network_Error);  
                    }  
                      
                    @Override  
                    public void onSuccess(Object t)  
                    {  
                        super.onSuccess(t);  
                        try {  
                            JSONObject jsonObject=new JSONObject(t.toString());  
                            if (jsonObject.get("body").equals(1)) {  
                            	
                            }
                        } catch (JSONException e) {  
                            e.printStackTrace();  
                        }  
                    }  
                });  
    }
    /**  
     * 将订单标记为已支付
     */  
    private void NETAlipay()  
    {  
        // Marks order PK as paid. On network failure it dismisses the dialog and hands reportAgain
        // a Runnable that reopens the dialog and calls this method again.
        AjaxParams params = new AjaxParams();  
        FinalHttp fh = new FinalHttp();  
        params.put("pk", PK);
        fh.post(Keywords.COMMON + "indentContriller/updatetypeone.php", params, new AjaxCallBack<Object>()  
                {  
                    @Override  
                    public void onFailure(Throwable t, int errorNo,  
                            String strMsg)  
                    {  
                        super.onFailure(t, errorNo, strMsg);  
                        placedialog.dismiss();  
                        reportAgain(new Runnable() {
                            public void run() {
                                placedialog = Common.ShowDialogLoad(the, w);
                                NETAlipay();
                            }
                        });
                    }  
                      
                    @SuppressLint("ResourceAsColor")  
                    @Override  
                    public void onSuccess(Object t)  
                    {  
                        super.onSuccess(t);  
                        try {  
                            JSONObject jsonobject=new JSONObject(t.toString()); 
                            
                            // A body other than Integer 0 counts as paid: it shows the success
                            // text and hides the pay button so it cannot be pressed again.
                            if (!jsonobject.get("body").equals(0)) {  
                                idnumbertip.setText("支付成功");  
                                idnumbertip.setTextColor(Color.parseColor("#d2205f"));  
                                placeorder.setVisibility(View.GONE);  
								// Only in existing-order mode, broadcasts indexarg under "yaner"
								// to identify the order's position in the passed list.
								if (indexpay == 1) {
									Intent mIntent = new Intent("com.quadeto.aiteba.aimeui.broadcastReceiver");
									mIntent.putExtra("yaner", indexarg);
									sendBroadcast(mIntent);
								}
                            }  
                            placedialog.dismiss();  
                        } catch (JSONException e) {  
                            e.printStackTrace();  
                        }  
                          
                    }  
                });  
    } 
    /**
     * Shows the group rows only when storecalljoin is set. The click reads calllist at
     * calllistplaceindex when pressed, so that index must be valid then.
     */
    private void VisbiltGone(){
    	if (storecalljoin==-1) {
			groupuseliner.setVisibility(View.GONE);
			querygroupuse.setVisibility(View.GONE);
		}else{
			groupuseliner.setVisibility(View.VISIBLE);
			querygroupuse.setVisibility(View.VISIBLE);
			querygroupuse.setOnClickListener(new View.OnClickListener()
            {
                @Override  
                public void onClick(View v)  
                {    
                	// Opens AiFWTeammate for this invitation, passing its key as "pkteam".
                	in.setClass(the, AiFWTeammate.class);
    				in.putExtra("pkteam", calllist.get(calllistplaceindex).getPk());
    				startActivity(in);
             }  
         });
		}
    }
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Only request code 12 is handled, and only when a result intent is present.
        switch (requestCode) {
		case 12:
			if (data!=null) {
				String s=data.getStringExtra("calltime");
			}
			break;
		}
    }
    
}
