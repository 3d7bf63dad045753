/*
 * Shows a store service order and lets the user submit and then pay for it with Alipay. When
 * launched with indexpay 1 and a valid indexarg, it shows an existing order taken from the
 * serialized "storelist" extra, locks the quantity controls and goes straight to payment.
 * Otherwise it reads store, project and unit price from SPUtils, lets the user change the quantity
 * and recomputes the subtotal on every text change. Submitting posts the order and stores the
 * returned pk in PK. After Alipay succeeds, NETAlipay posts that PK to mark the order paid, and
 * placedialog is shared by all these steps.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiOrderBeen;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.alipay.AliPayUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName: AiFWStorePlaceOrder
 * @Description: 门店下单
 */
@ContentView(R.layout.activity_ai_fuwu_store_placeorder)
public class AiFWStorePlaceOrder extends AiteFatherActivity {
    @Override
    public void updata(Object args) {
    }

    @ViewInject(R.id.placereduce)
    private Button placereduce;//减少
    @ViewInject(R.id.placeadd)
    private Button placeadd;//添加
    @ViewInject(R.id.placenum)
    private EditText placenum;//人数
    @ViewInject(R.id.Subtotalprice)
    private TextView Subtotalprice;//小计价格
    @ViewInject(R.id.placeorder)
    private Button placeorder;//下单
    @ViewInject(R.id.projectprice)
    private TextView projectprice;//项目价格
    @ViewInject(R.id.placeordernumb)
    private TextView placeordernumb;//订单编号
    @ViewInject(R.id.storename)
    private TextView storename;
    @ViewInject(R.id.placename)
    private TextView placename;
    @ViewInject(R.id.idnumbertip)
    private TextView idnumbertip;
    /**
     * Both default to -1 when the extra is absent. Only indexpay 1 together with an indexarg other
     * than -1 selects the existing-order mode.
     */
    private int indexpay, indexarg;
    private Intent intent;
    /**
     * onSuccess shows the loading dialog, which NETAlipay's callbacks later dismiss. It finishes
     * every activity recorded in Appdb and then reports the payment. onFail only shows a toast.
     */
    private AliPayUtil.PaySuccessHandler payHandler = new AliPayUtil.PaySuccessHandler() {

        @Override
        public void onSuccess() {
            placedialog = Common.ShowDialogLoad(the, w);
            for (AiteFatherActivity aite : Appdb.getInstance().aitelist) {//关闭所有记录的Activity
                aite.finish();
            }
            NETAlipay();//支付状态
        }

        @Override
        public void onFail() {
            Utils.Toast(the, "你已取消了付款！");
        }
    };
    private String totalprice;
    private List<AiOrderBeen> orderlist;
    private String shopname;
    private String sname;
    private String PK;
    /**
     * This loading dialog is shown before each network call and dismissed in every callback path
     * of that call, so it must be assigned before NETStoreOrder or NETAlipay runs.
     */
    private Dialog placedialog;
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        x.view().inject(this);
        intent = getIntent();//获取启动Intent
        if (intent != null) {
            indexpay = intent.getIntExtra("indexpay", -1);//支付标志
            indexarg = intent.getIntExtra("indexarg", -1);
            if (indexpay == 1 && indexarg != -1) {// 1表示跳转支付
                // This is an unchecked cast, and indexarg must lie within the list, or get throws
                // here, outside the try around init.
                orderlist = (List<AiOrderBeen>) intent.getSerializableExtra("storelist");
                PK = orderlist.get(indexarg).getPk1();
            }
        }
        iniTitleHead();//头部控件初始化
        // Any exception in init is only logged, so a parse error leaves the screen partly filled.
        try {
            init();
        } catch (Exception e) {
            Utils.LogShow("   团购订单          " + e);
        }
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("支付订单");
        placereduce.setEnabled(false);//减号不可点击(默认)
        BTOnClick(placeadd);//添加点击返回数量
        BTOnClick(placereduce);//减少点击返回数量
        if (indexpay == 1 && indexarg != -1) {
            storename.setText(orderlist.get(indexarg).getShopname());//门店名称
            // The unit price comes from integer division of the total by the number, so a total of
            // 300 for 3 gives ￥100, while 100 for 3 gives ￥33.
            projectprice.setText("￥" + Integer.valueOf(orderlist.get(indexarg).getTotalprice()) / Integer.valueOf(orderlist.get(indexarg).getNumber()));//项目价格
            placename.setText(orderlist.get(indexarg).getSname());//项目名称
            Subtotalprice.setText("￥" + orderlist.get(indexarg).getTotalprice());//小计模块
            // The TextWatcher is added only after this, so this text does not trigger it, and the
            // buttons disabled here stay disabled.
            placenum.setText(orderlist.get(indexarg).getNumber());//人数
            placereduce.setTextColor(Color.parseColor("#d6d7dc"));
            placereduce.setEnabled(false);
            placeadd.setEnabled(false);
            placeadd.setTextColor(Color.parseColor("#d6d7dc"));
            placenum.setEnabled(false);
            idnumbertip.setVisibility(View.VISIBLE);
            placeordernumb.setVisibility(View.VISIBLE);
            placeordernumb.setText(orderlist.get(indexarg).getIdNumber());
            placeorder.setText("立即支付");
        } else {
            storename.setText(SPUtils.get(the, "storenameorder", "").toString());//门店名称
            // The price is stored without ￥. The watcher later strips the first character of this
            // label to get the number back.
            projectprice.setText("￥" + SPUtils.get(the, "sdiscounprice", "").toString());//项目价格
            placename.setText(SPUtils.get(the, "storesname", "").toString());//项目名称
            // The subtotal starts equal to the unit price, which matches a quantity of one.
            Subtotalprice.setText(projectprice.getText().toString());//小计模块
        }
        placenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An exact match on "99" is the upper limit: only that text disables the plus
                // button.
                if (placenum.getText().toString().equals("99")) {
                    placeadd.setEnabled(false);//加号不可点击
                    placeadd.setTextColor(Color.parseColor("#d6d7dc"));
                } else {
                    placeadd.setEnabled(true);//加号可点击
                    placeadd.setTextColor(Color.parseColor("#85c949"));
                }
                // Empty text gives a subtotal of ￥0 and disables minus, while the branch above has
                // already enabled plus.
                if (placenum.getText().toString().equals("")) {
                    Subtotalprice.setText("￥0");
                    placereduce.setTextColor(Color.parseColor("#d6d7dc"));
                    placereduce.setEnabled(false);
                } else {
                    // Minus is enabled only at 2 or more, so a decrement can never go below 1.
                    if (Integer.valueOf(placenum.getText().toString()) >= 2) {//数量大于或等于2时激活减号
                        placereduce.setTextColor(Color.parseColor("#85c949"));
                        placereduce.setEnabled(true);//减号可点击
                    } else {
                        placereduce.setTextColor(Color.parseColor("#d6d7dc"));
                        placereduce.setEnabled(false);//减号不可点击
                    }
                    //小计发生改变时变化
                    int curr = Integer.valueOf(projectprice.getText().toString().substring(1, projectprice.getText().toString().length()));
                    Subtotalprice.setText("￥" + Integer.valueOf(placenum.getText().toString()) * curr);
                }
            }
        });
        //提交订单或立即支付
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the label. "提交订单" creates the order, and any other label,
                // such as "立即支付" set after an order exists, starts payment.
                if (placeorder.getText().equals("提交订单")) {
                    placedialog = Common.ShowDialogLoad(the, w);
                    NETStoreOrder();
                } else {
                    // The amount is the subtotal without ￥, parsed as a double. The order number
                    // comes from placeordernumb, which is filled only once an order exists.
                    AliPayUtil.pay(the, payHandler, storename.getText().toString() + "-" + placename.getText().toString() + "【艾特吧上门服务】", SPUtils.get(the, "userpk", "").toString() + "_massagebondpaid", Double.valueOf(Subtotalprice.getText().toString().substring(1, Subtotalprice.getText().toString().length())), placeordernumb.getText().toString());
                }
            }
        });
    }

    //数量增减按钮点击事件
    private void BTOnClick(Button mButton) {
        // One listener serves both buttons and tells them apart by view id, sending message 1 for
        // minus and 2 for plus.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.placereduce:
                        storehandler.obtainMessage(1).sendToTarget();
                        break;
                    case R.id.placeadd:
                        storehandler.obtainMessage(2).sendToTarget();
                        break;
                }
            }
        });
    }

    //数量增减处理，1为减少，其他为增加
    Handler storehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i;
            if (msg.what == 1) {
                // Empty text here would throw, but minus is disabled whenever the field is empty,
                // so this case is not reached.
                i = Integer.valueOf(placenum.getText().toString()) - 1;
            } else {
                if (placenum.getText().toString().equals("")) {
                    // Incrementing an empty field starts the count at 1 instead of parsing.
                    i = 1;
                } else {
                    i = Integer.valueOf(placenum.getText().toString()) + 1;
                }
            }
            placenum.setText("" + i);
        }
    };

    //门店订购
    private void NETStoreOrder() {
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        // Each SPUtils value falls back to "" when the key is unset.
        params.put("upk", SPUtils.get(the, "userpk", "").toString());// 	会员PK(必填)
        params.put("rpk", SPUtils.get(the, "storepkorder", "").toString());// 	门店PK(必填)
        params.put("spk", SPUtils.get(the, "storepkfw", "").toString());// 	项目PK(必填)
        params.put("number", placenum.getText().toString());// 	数量(必填)
        // The total sent is the subtotal label without its leading ￥, for example "135".
        params.put("totalprices", Subtotalprice.getText().toString().substring(1, Subtotalprice.getText().toString().length()));// 	总价(必填)
        fh.post(Keywords.COMMON + "indentContriller/addShopIndent.php", params, new AjaxCallBack<Object>() {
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
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A body equal to 0 means no order was created, and the screen stays
                    // unchanged. Otherwise body must be an object, or getJSONObject throws a
                    // JSONException.
                    if (!jsonObject.get("body").equals(0)) {
                        JSONObject jsonbody = jsonObject.getJSONObject("body");
                        // The new order pk is kept so NETAlipay can report payment for it after
                        // Alipay succeeds.
                        PK = jsonbody.getString("pk1");
                        String idnumber = jsonbody.getString("idNumber");
                        // These lines lock the quantity controls and show the order number, the
                        // same as the existing-order mode in init.
                        placereduce.setTextColor(Color.parseColor("#d6d7dc"));
                        placereduce.setEnabled(false);
                        placeadd.setEnabled(false);
                        placeadd.setTextColor(Color.parseColor("#d6d7dc"));
                        placenum.setEnabled(false);
                        idnumbertip.setVisibility(View.VISIBLE);
                        placeordernumb.setVisibility(View.VISIBLE);
                        placeordernumb.setText(idnumber);
                        placeorder.setText("立即支付");
                    }
                    // The dialog is dismissed on both the 0 and non-0 paths, and also on a
                    // JSONException.
                    placedialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    placedialog.dismiss();
                }
            }
        });
    }
    /**
     * This posts the order PK to mark it paid. PK comes from the launching list or from
     * NETStoreOrder's response.
     */
    private void NETAlipay(){
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("pk",PK);// 	订单PK(必填)
        fh.post(Keywords.COMMON + "indentContriller/updatetypeone.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                placedialog.dismiss();
                // A failure dismisses the dialog and passes reportAgain a runnable that shows a
                // new loading dialog and calls NETAlipay again.
                reportAgain(new Runnable() {
                    public void run() {
                        placedialog = Common.ShowDialogLoad(the, w);
                        NETAlipay();
                    }
                });
            }
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A non-0 body marks the order paid: the tip shows success and the order
                    // button is hidden, so no second payment can start here.
                    if (!jsonObject.get("body").equals(0)) {
                        idnumbertip.setText("支付成功");
                        idnumbertip.setTextColor(Color.parseColor("#d2205f"));
                        placeorder.setVisibility(View.GONE);
                        // Only the existing-order mode broadcasts, sending indexarg under "yaner"
                        // so the receiver knows which list entry was paid.
                        if(indexpay==1){
                            Intent mIntent = new Intent("com.quadeto.aiteba.aimeui.broadcastReceiver");
                            mIntent.putExtra("yaner", indexarg);
                            sendBroadcast(mIntent);
                        }
                    }
                    placedialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    placedialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
