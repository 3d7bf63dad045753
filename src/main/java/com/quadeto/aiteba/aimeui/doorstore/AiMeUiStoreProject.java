/*
 * Shows the service items of the store whose key is saved under "storepk", loaded by an HTTP POST
 * and drawn through a pull-list adapter. onCreate injects the views, registers a broadcast
 * receiver and sets up the title bar, the add button and row clicks, then loads once if the
 * network is up. Each load clears and refills the shared storelist, switching between the list and
 * a no-data tip, while a loading dialog covers the request. Later reloads come from the broadcast
 * or from a result code of 10 arriving in onActivityResult.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.AiFWStroeDetlieAdapter;
import com.quadeto.aiteba.aifuwu.AiFWStoreGroupPurchase;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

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
 * 店铺服务项目列表
 */
@ContentView(R.layout.activity_ai_meui_historybill)
public class AiMeUiStoreProject extends AiteFatherActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.findpullstore)
    private XListView storelistfw;
    @ViewInject(R.id.nodatatip)
    private TextView nodatatip;
    /**
     * Backing rows for the adapter built in init; the load callback clears and refills this list,
     * then calls notifyDataSetChanged so the list redraws.
     */
    private List<AiMeUiJiShiFWList> storelist=new ArrayList<>();
    private  AiFWStroeDetlieAdapter fwGridViewAdapter;
    /**
     * Image path prefix from the latest reply, put in front of each row's simg value.
     */
    private String shoppath;
    /**
     * Replaced on every load; the callbacks dismiss whatever dialog this field holds when they
     * run.
     */
    private Dialog dialogstorep;
    private int StoreRequeCode=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        x.view().inject(this);
        // Registered here and removed in onDestroy, so the two calls must stay paired; Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        IntentFilter filter_date_charge = new IntentFilter("com.quadeto.aiteba.aimeui.doorstore.BrocastStoreUpdate");
        registerReceiver(BrocastStoreUpdate, filter_date_charge);
        iniTitleHead();
        init();
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(BrocastStoreUpdate);
        super.onDestroy();
    }
    /**
     * 初始化界面
     */
    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("服务项目");
        texticon.setVisibility(View.VISIBLE);
        texticon.setText("添加");
        texticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a return with result code 10 triggers a reload.
                in.setClass(the, AiMeUiStoreAddService.class);
                startActivityForResult(in, StoreRequeCode);
            }
        });
        fwGridViewAdapter = new AiFWStroeDetlieAdapter(the, storelist, 1);
        storelistfw.setDividerHeight(0);
        storelistfw.setAdapter(fwGridViewAdapter);
        storelistfw.setXListViewListener(this);
        // Both pull gestures are off, which is why onRefresh and onLoadMore can stay empty.
        storelistfw.setPullLoadEnable(false);
        storelistfw.setPullRefreshEnable(false);
        storelistfw.setFooterDividersEnabled(false);//底部线
        storelistfw.setHeaderDividersEnabled(false);//头部线
        storelistfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                in.setClass(the, AiFWStoreGroupPurchase.class);
                // 列表头部占一个位置
                in.putExtra("storepk1", storelist.get(position - 1).getPk1());
                in.putExtra("storename",storelist.get(position-1).getSname());
                in.putExtra("indexpk",1);
                startActivity(in);
            }
        });
        // Without a connection no request is sent, and the list stays empty until a broadcast or
        // an add-screen result reloads it.
        if(Appdb.getInstance().isNetworkConnected()){
            NETStoreServiceList(); //网络服务项目
        }
    }
    /**
     * 网络  查询项目
     */
    private void NETStoreServiceList() {
        // The dialog is dismissed on failure, on a parsed reply and on one that fails to parse.
        dialogstorep = Common.ShowDialogLoad(the, w);
        AjaxParams aParams = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        // The store key comes from shared preferences and falls back to an empty string when none
        // is stored.
        aParams.put("rpk", SPUtils.get(the, "storepk", "").toString());
        fh.post(Keywords.COMMON + "servicesController/querylist.php",aParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogstorep.dismiss();
                Utils.Toast(the, R.string.network_Error);
            }
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // Cleared before parsing so a reload replaces rather than appends; the list is
                    // told at once, so a parse error shows it empty.
                    storelist.clear();
                    fwGridViewAdapter.notifyDataSetChanged();
                    JSONObject jsonObject=new JSONObject(o.toString());
                    // getString returns the body's text, so only a body that is exactly empty
                    // shows the tip; an empty array reads as "[]" and takes the list branch with
                    // no rows. A missing body throws JSONException and lands in the catch.
                    if(!jsonObject.getString("body").toString().equals("")){
                        storelistfw.setVisibility(View.VISIBLE);
                        nodatatip.setVisibility(View.GONE);
                        JSONArray arraybody=jsonObject.getJSONArray("body");
                        shoppath=jsonObject.getString("Path");
                        for(int i=0;i<arraybody.length();i++){
                            JSONObject jsonbody=arraybody.getJSONObject(i);
                            AiMeUiJiShiFWList aiMeUiJiShiFWList=new AiMeUiJiShiFWList();
                            aiMeUiJiShiFWList.setPk1(jsonbody.getString("pk1"));    //商品ID
                            aiMeUiJiShiFWList.setSname(jsonbody.getString("sname"));    //服务项目名
                            aiMeUiJiShiFWList.setSimg(shoppath+jsonbody.getString("simg"));   //服务项目图
                            // The reply's sdiscounprice goes into the row's sprice and its sprice
                            // into sdiscounprice, so the row's getters return the reply fields
                            // crossed.
                            aiMeUiJiShiFWList.setSprice(jsonbody.getString("sdiscounprice"));  //卖价
                            aiMeUiJiShiFWList.setSdiscounprice(jsonbody.getString("sprice"));    //原价
                            aiMeUiJiShiFWList.setCount(jsonbody.getString("count"));
                            aiMeUiJiShiFWList.setCheckstyle(jsonbody.getString("checkstyle"));
                            storelist.add(aiMeUiJiShiFWList);
                        }
                        fwGridViewAdapter.notifyDataSetChanged();
                    }
                    else{
                        nodatatip.setVisibility(View.VISIBLE);
                        nodatatip.setText("无服务项目,请添加");
                        storelistfw.setVisibility(View.GONE);
                    }
                    dialogstorep.dismiss();
                } catch (JSONException e) {
                    // On a parse error the dialog closes and no toast appears; rows added before
                    // the error stay in storelist, but no second notifyDataSetChanged is made.
                    e.printStackTrace();
                    dialogstorep.dismiss();
                }
            }
        });
    }
    @Override
    public void onRefresh() {

    }
    @Override
    public void onLoadMore() {

    }
    BroadcastReceiver BrocastStoreUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null intent with the registered action reloads; its extras are ignored.
            if (intent != null) {
                NETStoreServiceList();        //重加载
            }
        }
    };
    /**
     * Left empty, so objects passed to updata have no effect on this screen.
     */
    @Override
    public void updata(Object obj) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode alone and ignores StoreRequeCode: any started activity returning
        // 10 reloads the list, and other codes do nothing.
        switch (resultCode) {
            case 10:  //添加界面进入的            店面维护
                Utils.LogShow("添加服务界面      店项目       AimeuiProject ");
                NETStoreServiceList();
            break;
        }
    }
}
