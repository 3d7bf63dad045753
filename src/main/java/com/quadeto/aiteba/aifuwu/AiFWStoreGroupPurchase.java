/*
 * Shows one group-buy service item, fetched from the server by its key, in one of two modes chosen
 * by the indexpk extra: an owner edit mode or a buyer mode. onCreate reads the extras, and init
 * then sets up the image strip, the buttons and the loading dialog before calling
 * NETMEStoreListDetile. That request's success callback fills the text views and photo list and,
 * in buyer mode, the open invitations. Each invitation's end time becomes a count of seconds in
 * listtimei at the same index as its entry in calllist. A TimeCount thread lowers these counts
 * every second and posts a rebuilt countdown list to the adapter on the UI thread.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.FWStoreGroupCallAdapter;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreAddService;
import com.quadeto.aiteba.aitebabeen.FWStoreCallInvitation;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.HorizontalScList.HorizontalListView;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 服务团购详情界面点击。已购买和未购买
 */

@ContentView(value = R.layout.activity_ai_fuwu_grouppurchase)
public class AiFWStoreGroupPurchase extends AiteFatherActivity {

    @ViewInject(R.id.groupname)
    private TextView groupname;//项目名称
    @ViewInject(R.id.storedetileprivce)
    private TextView storedetileprivce;//项目价格
    @ViewInject(R.id.imagefwlist)
    private HorizontalListView imagefwlist;//菜单图片滑动列表
    @ViewInject(R.id.countnumb)
    private TextView countnumb;//已售
    @ViewInject(R.id.fwitemImage)
    private ImageView fwitemImage;
    @ViewInject(R.id.privcedoor)
    private TextView privcedoor;//没拼团前门市价格
    @ViewInject(R.id.paylinergone)
    private LinearLayout paylinergone;//拼团按钮隐藏起来
    @ViewInject(R.id.linergone)
    private LinearLayout linergone;
    @ViewInject(R.id.storetaocan)
    private TextView storetaocan;//套餐
    @ViewInject(R.id.storeKnow)
    private TextView storeKnow;//须知
    @ViewInject(R.id.placeorderlone)
    private Button placeorderlone;//编辑项目/单独购买
    @ViewInject(R.id.placeordercall)
    private Button placeordercall;//我要拼团
    @ViewInject(R.id.texttipcall)
    private TextView texttipcall;//未点击我要拼团隐藏
    @ViewInject(R.id.texttippay)
    private TextView texttippay;//为点击我要拼团出现的文字
    @ViewInject(R.id.listviewcall)
    private ListView listviewcall;//发拼团邀请后，改变成订单列表的效果
    private BitmapUtils bitmapUtils;
    /**
     * Request code for the edit screen; onActivityResult refetches only for this code.
     */
    private static final int GROUP_SAVE_EDIT = 8;
    private FWStoreGroupCallAdapter fwStoreGroupCallAdapter;
    private Dialog dialoggroup;
    /**
     * Adapter for the horizontal photo strip, reading listphoto directly.
     */
    private StoreDetileItem detileItemadapter;
    private Intent intent;
    private String storepk1, storename;
    /**
     * A value of 1 selects edit mode; a missing extra gives -1, and any value other than 1 means
     * buyer mode.
     */
    private int indexpk;
    /**
     * Full image URLs (path prefix plus file name), appended in onSuccess and cleared before each
     * refetch so photos are not doubled.
     */
    private List<String> listphoto = new ArrayList<String>();
    /**
     * The same list instance is passed to fwStoreGroupCallAdapter, so adding to it and calling
     * notifyDataSetChanged updates the invitation list.
     */
    private List<FWStoreCallInvitation> calllist = new ArrayList<FWStoreCallInvitation>();
    private int time = 0;
    private Handler mHandler = new Handler();
    /**
     * Rebuilt on the UI thread every tick with only the invitations that have not run out, then
     * handed to the adapter.
     */
    private List<FWStoreCallInvitation> listtime = new ArrayList<FWStoreCallInvitation>();
    /**
     * Remaining seconds per invitation, kept index for index with calllist; guarded by its own
     * lock because TimeCount, the posted runnables and onDestroy all touch it.
     */
    private List<Integer> listtimei = new ArrayList<Integer>();
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss ");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        x.view().inject(this);
        intent = getIntent();
        if (intent != null) {
            storepk1 = intent.getStringExtra("storepk1");
            // The key is stored under "storepkfw" as soon as it is read, before the fetch starts.
            SPUtils.put(the, "storepkfw", storepk1);
            indexpk = intent.getIntExtra("indexpk", -1);
            storename = intent.getStringExtra("storename");
        }

        // BitmapUtils caches under this directory and falls back to the loading drawable when an
        // image fails.
        bitmapUtils = new BitmapUtils(the, "/mnt/sdcard/aiteba");
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.tupian_loding);

        iniTitleHead();
        init();
    }

    private void init() {
        Appdb.getInstance().aitelist.add(the);
        title = (TextView) findViewById(R.id.title);
        // The adapter is created before the fetch so that the callback can notify it.
        fwStoreGroupCallAdapter = new FWStoreGroupCallAdapter(the, calllist, bitmapUtils);
        detileItemadapter = new StoreDetileItem();
        imagefwlist.setAdapter(detileItemadapter);
        imagefwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 图片放大显示

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                in.setClass(the, ImagePhotoMian.class);
                // The whole photo list and the tapped position go to the viewer, so it opens at
                // the tapped image.
                in.putExtra("imagelist", (Serializable) listphoto);
                in.putExtra("In", position);
                in.putExtra("indexpos", 3);
                startActivity(in);
            }
        });
        // The dialog must exist before NETMEStoreListDetile runs, because both callbacks dismiss
        // it.
        dialoggroup = Common.ShowDialogLoad(the, w);
        // Edit mode hides every group-buy control and keeps only the single button, which becomes
        // the edit button.
        if (indexpk == 1) {//显示编辑项目
            title.setText(storename);
            placeorderlone.setText(R.string.group_edit_project);
            placeordercall.setVisibility(View.GONE);
            texttipcall.setVisibility(View.GONE);
            listviewcall.setVisibility(View.GONE);
            paylinergone.setVisibility(View.GONE);
            texttippay.setVisibility(View.GONE);
            placeorderlone.setTextSize(16);
            NETMEStoreListDetile();
        } else {
            title.setText(R.string.group_detile_project);
            NETMEStoreListDetile();
        }

        placeordercall.setOnClickListener(new View.OnClickListener() {//根据项目id跳转到下单界面
            @Override
            public void onClick(View view) {
                // Without a network connection the click does nothing.
                if (Appdb.getInstance().isNetworkConnected()) {
                    in.setClass(the, AiFWStorePlaceOrderCall.class);
                    startActivity(in);
                }
            }
        });
        placeorderlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read from the button's current text, not from indexpk; any other
                // text leads to the single-purchase screen.
                if (placeorderlone.getText().toString().equals("编辑项目")) {
                    in.setClass(the, AiMeUiStoreAddService.class);
                    in.putExtra("indexedit", 1);
                    in.putExtra("editpk", storepk1);
                    // Started for a result so that returning from the edit screen can trigger a
                    // refetch.
                    startActivityForResult(in, GROUP_SAVE_EDIT);
                } else {
                    in.setClass(the, AiFWStorePlaceOrder.class);
                    // Extra value 2 marks the single-purchase variant of the order screen.
                    in.putExtra("indexpay", 2);//单独购买界面
                    startActivity(in);
                }
            }
        });

        listviewcall.setAdapter(fwStoreGroupCallAdapter);
    }

    /**
     * 配置图片滑动列表的适配器
     */

    class StoreDetileItem extends BaseAdapter {

        @Override
        public int getCount() {
            return listphoto.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because the click listener uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh square view, w/6 on each side, is built on every call; convertView is not
            // reused.
            ImageView imageView = new ImageView(the);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w / 6, w / 6);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            // Picasso load errors are swallowed, so a bad URL leaves the placeholder rather than
            // crashing the strip.
            try {
                Picasso.with(the).load(listphoto.get(position)).placeholder(R.drawable.tupian_loding)//占位符
                        .error(R.drawable.tupian_loding)//设置错误图片
                        .resize(w / 6, w / 6)
                        .centerCrop()
                        .into(imageView);
            } catch (Exception e) {

            }

            return imageView;
        }
    }
    /**
     * 网络请求菜单套餐详情接口
     */

    private void NETMEStoreListDetile() {
        // Posts the service key as "pk" and stores it under "editpk1" before sending.
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("pk", storepk1);
        SPUtils.put(the, "editpk1", storepk1);
        fh.post(Keywords.COMMON + "servicesController/queryService.php", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialoggroup.dismiss();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Utils.LogShow("     店面详情界面         " + t.toString());
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // An empty-string body leaves the screen unfilled and only dismisses the
                    // dialog.
                    if (!jsonObject.get("body").equals("")) {
                        // Path holds two URL prefixes: index 0 for service images and index 1 for
                        // user avatars.
                        JSONArray arraypath = jsonObject.getJSONArray("Path");
                        String Pathsimg = arraypath.getString(0);
                        String Pathuseimg = arraypath.getString(1);
                        JSONObject jsonbody = jsonObject.getJSONObject("body");
                        groupname.setText(jsonbody.getString("sname"));
                        // Edit mode shows the discount price, while buyer mode shows the group
                        // price (grouppages).
                        if (indexpk == 1) {//编辑项目
                            storedetileprivce.setText("￥" + jsonbody.getString("sdiscounprice"));
                        } else {
                            storedetileprivce.setText("￥" + jsonbody.getString("grouppages"));
                        }
                        SPUtils.put(the, "sdiscounprice", jsonbody.getString("sdiscounprice"));//单独购买的价格
                        SPUtils.put(the, "storesname", jsonbody.getString("sname"));

                        privcedoor.setText("门市价格:￥" + jsonbody.getString("sprice"));
                        countnumb.setText("已售" + jsonbody.getString("count"));
                        storetaocan.setText(jsonbody.getString("stext"));
                        storeKnow.setText(jsonbody.getString("sexplain"));
                        JSONArray jsonArray = jsonbody.getJSONArray("simg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each simg entry is a file name joined to the service-image prefix.
                            listphoto.add(Pathsimg + jsonArray.getString(i));
                        }
                        detileItemadapter.notifyDataSetChanged();
                        // The first photo also fills the large header image.
                        if (listphoto.size() > 0) {
                            bitmapUtils.display(fwitemImage, listphoto.get(0));
                        }
                        // Stays empty when "people" is absent or blank, which disables the
                        // group-buy button below.
                        String people = "";
                        if (indexpk != 1) {//编辑项目不显示下面按钮里
                            placeorderlone.setText("￥" + jsonbody.getString("sdiscounprice") + "\n单独购买");
                            if (jsonbody.has("people")) {
                                if (!jsonbody.getString("people").equals("")) {
                                    // For example, grouppages "39" and people "3" give the text
                                    // "￥39", a line break, then "3人拼团".
                                    placeordercall.setText("￥" + jsonbody.getString("grouppages") + "\n" + jsonbody.getString("people") + "人拼团");
                                    SPUtils.put(the, "sdiscounpricepeople", jsonbody.getString("grouppages"));
                                    people = jsonbody.getString("people");
                                }
                            }
                            SPUtils.put(the, "peoplenumb", people);
                            placeordercall.setEnabled(!people.equals(""));// 无拼团价不能拼团

                        }
                        if (indexpk != 1) {
                            // The server sends the integer 0 when there are no invitations, and an
                            // array otherwise.
                            if (jsonObject.has("Invitation")) {
                                if (jsonObject.get("Invitation").equals(0)) {
                                    texttipcall.setVisibility(View.GONE);
                                } else {

                                    JSONArray arryinvitation = jsonObject.getJSONArray("Invitation");
                                    for (int i = 0; i < arryinvitation.length(); i++) {
                                        JSONObject arryjson = arryinvitation.getJSONObject(i);
                                        FWStoreCallInvitation fwStoreCallInvitation = new FWStoreCallInvitation();
                                        fwStoreCallInvitation.setPk(arryjson.getString("pk"));
                                        if (!people.equals("")) {
                                            if (indexpk != 1) {
                                                // Stores how many places are left. For example,
                                                // people "5" and count "2" give "3".
                                                fwStoreCallInvitation.setCount(Integer.valueOf(people) - Integer.valueOf(arryjson.getString("count")) + "");
                                            }
                                        }
                                        fwStoreCallInvitation.setDate(arryjson.getString("date"));
                                        fwStoreCallInvitation.setUname(arryjson.getString("uname"));
                                        // The avatar URL uses the user-image prefix from Path
                                        // index 1.
                                        fwStoreCallInvitation.setImg(Pathuseimg + arryjson.getString("img"));
                                        calllist.add(fwStoreCallInvitation);
                                    }
                                    fwStoreGroupCallAdapter.notifyDataSetChanged();
                                    setListViewHeightBasedOnChildren(listviewcall);

                                    if (calllist.size() > 0) {
                                        // The list is locked while it is filled, because a
                                        // TimeCount thread from an earlier fetch may still be
                                        // running.
                                        synchronized (listtimei) {
                                            for (int i = 0; i < calllist.size(); i++) {
                                                // Each entry's date is the invitation's end time,
                                                // converted to seconds remaining from now.
                                                time = getTimeInterval(calllist.get(i).getDate());
                                                listtimei.add(time);
                                            }
                                        }
                                        // A new countdown thread is started on every fetch that
                                        // returns at least one invitation.
                                        new Thread(new TimeCount()).start();
                                    }
                                }
                            }
                        }
                    }
                    dialoggroup.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 拼团倒计时
     */
    class TimeCount implements Runnable {

        /**
         * Holds the decremented value between reading an entry and writing it back.
         */
        int t = 0;

        @Override
        public void run() {
            // listtimei is shared with the UI thread (the runnable below, onDestroy): each use locks it.
            while (listtimei.size() > 0) {
                synchronized (listtimei) {
                    for (int i = 0; i < listtimei.size(); i++) {
                        // Each entry drops by one per pass. For example, 90 becomes 89 and is
                        // written back at the same index.
                        t = listtimei.get(i) - 1;
                        listtimei.remove(i);
                        listtimei.add(i, t);

                    }
                }
                // Views may only be touched on the UI thread, so the list rebuild is posted
                // through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listtimei) {
                            listtime.clear();
                            for (int i = 0; i < listtimei.size(); i++) {
                                // A count of zero or below formats as 00:00:00, so finished
                                // invitations are left out of the rebuilt list.
                                if (!getInterval(listtimei.get(i)).equals("00:00:00")) {
                                    FWStoreCallInvitation fwStoreCallInvitation = new FWStoreCallInvitation();
                                    // calllist supplies the fixed fields by the same index, and
                                    // only the date is replaced with the formatted countdown.
                                    fwStoreCallInvitation.setPk(calllist.get(i).getPk());
                                    fwStoreCallInvitation.setCount(calllist.get(i).getCount());
                                    fwStoreCallInvitation.setUname(calllist.get(i).getUname());
                                    fwStoreCallInvitation.setDate(getInterval(listtimei.get(i)));
                                    fwStoreCallInvitation.setImg(calllist.get(i).getImg());
                                    listtime.add(fwStoreCallInvitation);
                                } else if (listtimei.get(i) >= 0) {
                                    listtime.remove(listtimei.get(i));
                                }
                            }
                            // The adapter receives the rebuilt list while the lock is still held.
                            fwStoreGroupCallAdapter.SetIndexText(listtime);
                        }
                    }
                });
                try {
                    // One pass per second keeps the counts in step with real seconds.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GROUP_SAVE_EDIT:

                if (data != null) {
                    // onSuccess appends to listphoto, so it must be cleared before refetching to
                    // avoid duplicate images.
                    listphoto.clear();
                    NETMEStoreListDetile();
                }

                break;
        }
    }

    @Override
    public void updata(Object obj) {

    }

    @Override
    protected void onDestroy() {
        // Clearing listtimei under the lock makes the TimeCount loop condition fail, which stops
        // the thread.
        synchronized (listtimei) {
            calllist.clear();
            listtimei.clear();
        }
        super.onDestroy();
    }

    /**
     * 计算2个时间的时间差
     */
    public static int getTimeInterval(String data) {
        // Expects the server's "yyyy-MM-dd HH:mm:ss" date text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int interval = 0;
        try {
            Date currentTime = new Date();
            Date beginTime = dateFormat.parse(data);//结束拼团时间

            // Gives the whole seconds from now until the end time. For example, an end time 90 s
            // away gives 90, and a past time gives a negative count.
            interval = (int) ((beginTime.getTime() - currentTime.getTime()) / 1000);

        } catch (ParseException e) {
            e.printStackTrace();

        }
        // A parse failure returns 0, which getInterval shows as 00:00:00, so that invitation
        // counts as finished.
        return interval;
    }

    /**
     * 时间转为24小时格式
     */
    public static String getInterval(int time) {
        String txt;
        if (time >= 0) {
            // Whole days are dropped by the modulo. For example, 90000 s (25 h) gives hour 1, so
            // the display shows 01:00:00.
            long hour = ((time % (60 * 60 * 24)) / (60 * 60));
            long minute = ((time % (60 * 60)) / (60));
            long second = (time % 60);

            // Builds unpadded text. For example, 3725 gives "1:2:5".
            txt = hour + ":" + minute + ":" + second;

            try {
                // Parsing and formatting with HH:mm:ss pads each field, so "1:2:5" becomes
                // "01:02:05".
                DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(txt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");//24小时的格式

                txt = s.format(date);
            } catch (Exception e) {
                Utils.LogShow("   时间格式     异常       " + e);
            }
        } else {

            // Any negative count shows as zero time.
            txt = "00:00:00";
        }
        return txt;
    }


}
