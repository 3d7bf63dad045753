/*
 * Shows a pull-to-refresh list with two tabs, nearby shops (NETibt 0, FWliststore) and services
 * (NETibt 1, FWlist), loaded page by page from the server for a city kept in SPUtils. When online,
 * init starts a one-shot AMap location. onLocationChanged stores the city under "cityadrr", and
 * hanlderloc then asks the list to start its header refresh. A city broadcast stores its city
 * under "cityadrrF" and sets pagepullup to 2, so later requests use that key. Refresh and
 * load-more go through handlerservice or call NETGroupShop/NETServerList directly; these append to
 * the list the adapter wraps and call onLoad to stop the indicators. Offline, the cached first
 * page of services is read from SQLite instead.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadeto.AiTeBaSQLiteData.ActivitySQLSave;
import com.quadeto.AiteFather.AiteFragment;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.CityListActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.FJviewPagerAdapter;
import com.quadeto.aiteba.adapter.FWGridViewAdapter;
import com.quadeto.aiteba.aitebabeen.AiFindServiceBannar;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.aitebabeen.activitysqlsavebeen.MeUiDataSQLCursor;
import com.quadeto.aiteba.common.AmapLocationUtil;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pull list's listener and the location listener, and both kinds of callback end
 * in the same page loaders.
 */
public class AiSeverActivity extends AiteFragment implements XListView.IXListViewListener, AMapLocationListener {

    public static final int UPDATE_GRIDVIEW_LOAD_MORE = 0;
    public static Handler handler = null;

    AiSeverActivity the;

    private FJviewPagerAdapter fwviewpager;

    private FWGridViewAdapter FWadapter; // 分割数据

    private LinearLayout llWelcomeDot;

    private List<View> fwlist = new ArrayList<View>();// ViewPage集合

    private BitmapUtils bitmapUtils; // Bitmap

    private Button fwtuijBT, fwzuixBT;

    /**
     * Selected tab: 0 means the shop list (FWliststore, NETGroupShop) and 1 the service list
     * (FWlist, NETServerList). The loaders, the refresh and load-more paths and the city broadcast
     * all branch on it.
     */
    private int NETibt = 0;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private AmapLocationUtil fwMap;// 高德地图对象

    private TextView fwaddresstext, textView;// 地址

    boolean flag;

    private String locatStr = "";

    private AMapLocation locat = null;

    private List<AiFindServiceBannar> listbannar = new ArrayList<AiFindServiceBannar>();

    List<String> imgs = new ArrayList<String>();

    List<ImageView> imagelist = new ArrayList<ImageView>();

    boolean isimage = false;

    private ImageView[] dots; // 圆点集合

    private ViewPager fwpagerview;

    private ScheduledExecutorService scheduledExecutorService;

    int pageIndex = 1;

    /**
     * Both lists are handed to the adapter as they are, so the loaders append to them and call
     * notifyDataSetChanged rather than building new lists.
     */
    private List<AiMeUiJiShiFWList> FWlist = new ArrayList<AiMeUiJiShiFWList>(); // 最新

    private List<AiMeUiJiShiFWList> FWliststore = new ArrayList<AiMeUiJiShiFWList>(); // 推荐

    private XListView listgrid1;

    /**
     * Stays 0 until a city broadcast sets it to 2. With 2 the loaders get index 1 and read the
     * city from "cityadrrF"; otherwise they get index 2 and read "cityadrr".
     */
    private int pagepullup;

    /**
     * Page number of the next request. It is reset to 1 on refresh or city change and recomputed
     * from the shown list's size in onLoadMore.
     */
    private int pagenet = 1;

    private RelativeLayout relaintnet;

    /**
     * Used by onLoad to stamp the last refresh time.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Message 1 carries the per-page item count computed in onLoadMore. Message 2, posted by
     * onRefresh, clears the current tab's list and reloads page pagenet.
     */
    Handler handlerservice = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // A value other than 20 means a short page, so load-more is switched off; for
                    // example, 30 items over 2 pages gives 15.
                    if ((Integer) msg.obj != 20) {
                        listgrid1.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    // Clearing before the reload keeps a refresh from appending page 1 again after
                    // the old items.
                    if (NETibt == 0) {
                        if (FWliststore.size() > 0) {
                            FWliststore.clear();
                        }
                        if (pagepullup == 2) {
                            NETGroupShop(pagenet, 1);
                        } else {
                            NETGroupShop(pagenet, 2);
                        }
                    } else {
                        if (FWlist.size() > 0) {
                            FWlist.clear();
                        }
                        if (pagepullup == 2) {
                            NETServerList(pagenet, 1);
                        } else {
                            NETServerList(pagenet, 2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updata(Object o) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_fuwu_recom, null);
        try {
            the = this;
            // Registered here and unregistered in onDestroy; this receiver delivers a city chosen
            // elsewhere in the app.
            IntentFilter filter = new IntentFilter("com.quadeto.aiteba.aifuwu.broadcastReceiver");
            getActivity().registerReceiver(aiServiceReceiver, filter);
            bitmapUtils = new BitmapUtils(getActivity(), "/mnt/sdcard/aiteba"); // 初始化

            //初始化定位
            locationClient = new AMapLocationClient(getActivity().getApplicationContext());
            //设置定位参数
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位监听
            locationClient.setLocationListener(this);
            //设置定位参数
            locationOption.setNeedAddress(true); // 设置是否返回地址信息（默认返回地址信息）
            // One fix is enough: the listener stores the city, and hanlderloc stops the client
            // afterwards.
            locationOption.setOnceLocation(true); // 设置是否只定位一次,默认为false
            locationOption.setGpsFirst(false); // 设置是否GPS优先
            locationOption.setInterval(1000); // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // init needs locationClient to be set already, because it may start location right
            // away.
            init(mainView); // 初始化
        } catch (Exception e) {
        }
        return mainView;
    }

    // 初始化
    private void init(View mainView) {
        initAdressText(mainView, getActivity());
        fwaddresstext = (TextView) mainView.findViewById(R.id.fwaddresstext);
        relaintnet = (RelativeLayout) mainView.findViewById(R.id.relaintnet);
        relaintnet.setVisibility(View.GONE);
        fwtuijBT = (Button) mainView.findViewById(R.id.fwtuijBT);
        fwzuixBT = (Button) mainView.findViewById(R.id.fwzuixBT);

        // Both buttons share one listener body that switches on the view id.
        BTDoorStore(fwtuijBT);
        BTDoorStore(fwzuixBT);

        fwpagerview = (ViewPager) mainView.findViewById(R.id.fwpagerview);
        // The pager holds a single page, this view, which contains the pull list.
        View fwtuij = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_fuwu_pager_tuij1, null);

        fwlist.add(fwtuij);
        fwviewpager = new FJviewPagerAdapter(fwlist, getActivity());
        fwpagerview.setAdapter(fwviewpager);

        listgrid1 = (XListView) fwtuij.findViewById(R.id.findpullView1);

        // Initial click handler for the shop list; each tab-button click replaces it. Clicks are
        // ignored while the empty-city footer is shown.
        listgrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
                if (textView.getVisibility() == View.GONE) {
                    if (FWliststore.size() > 0) {
                        in.setClass(getActivity(), AiFWStoreDetlie.class);
                        // The clicked position is one ahead of the data index, so position 1 opens
                        // the item at index 0.
                        in.putExtra("pk1", FWliststore.get(i - 1).getPk1());
                        startActivity(in);
                    }
                }
            }
        });
        // Footer message shown when the city has no data. It is hidden by GONE plus a negative top
        // padding equal to its height, and shown with a top padding of w / 2.
        textView = new TextView(getActivity());
        textView.setPadding(0, -textView.getHeight(), 0, 0);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#d6d7dc"));
        textView.setGravity(Gravity.CENTER);
        textView.setText("亲！此城正在不要命的开发中哦！！！");
        textView.setVisibility(View.GONE);
        listgrid1.addFooterView(textView);
        // The shop list is the default tab and uses adapter mode 2.
        FWadapter = new FWGridViewAdapter(FWliststore, getActivity(), 2);
        listgrid1.setAdapter(FWadapter);
        listgrid1.setXListViewListener(this);
        // Load-more stays off until a loaded result brings the list to at least 20 items.
        listgrid1.setPullLoadEnable(false);
        listgrid1.setFooterDividersEnabled(false);
        listgrid1.setHeaderDividersEnabled(false);

        // When online, data loading waits for the location fix in onLocationChanged.
        boolean connected = Appdb.getInstance().isNetworkConnected();
        if (connected == true) {
            locationClient.startLocation(); // 启动定位
        } else {
            listgrid1.setVisibility(View.VISIBLE);
            // Offline, cached services fill FWlist. Clicking the service button then switches to
            // that tab, and it sends no request when the cache was not empty.
            ServiceCusorSave(); // 本地加载首页数据
            fwzuixBT.performClick(); // 缓存的是服务列表
        }
    }

    /**
     * setBackground needs API level 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private void BTDoorStore(Button button) {
        Button store = button;
        store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fwtuijBT:
                        NETibt = 0;
                        // Only an empty list triggers a fetch of page 1, so switching tabs back
                        // and forth keeps items already loaded.
                        if (FWliststore.size() <= 0) {
                            if (pagepullup == 2) {
                                NETGroupShop(1, 1);
                            } else {
                                NETGroupShop(1, 2);
                            }
                        }
                        fwzuixBT.setBackground(null);
                        fwtuijBT.setBackgroundResource(R.drawable.zhuye_title_zuo);
                        fwtuijBT.setTextColor(Color.parseColor("#ffffff"));
                        fwzuixBT.setTextColor(Color.parseColor("#84c949"));
                        fwzuixBT.setTextSize(16);
                        fwtuijBT.setTextSize(18);
                        // A new adapter over the same list is set at the end of the click, so the
                        // list shows this tab's data in this tab's layout.
                        FWadapter = new FWGridViewAdapter(FWliststore, getActivity(), 2);
                        listgrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
                                if (FWliststore.size() > 0) {
                                    in.setClass(getActivity(), AiFWStoreDetlie.class);
                                    in.putExtra("pk1", FWliststore.get(i - 1).getPk1());
                                    startActivity(in);
                                }
                            }
                        });
                        // The footer and pull refresh are reset only when this tab already has
                        // data; otherwise the request started above updates them in its callback.
                        if (FWliststore.size() > 0) {
                            textView.setPadding(0, -textView.getHeight(), 0, 0);
                            textView.setVisibility(View.GONE);
                            listgrid1.setPullRefreshEnable(true);
                        }
                        break;
                    case R.id.fwzuixBT:
                        NETibt = 1;
                        if (FWlist.size() <= 0) {
                            if (pagepullup == 2) {
                                NETServerList(1, 1);
                            } else {
                                NETServerList(1, 2);
                            }
                        }
                        fwtuijBT.setBackground(null);
                        fwzuixBT.setBackgroundResource(R.drawable.zhuye_title_you);
                        fwzuixBT.setTextColor(Color.parseColor("#ffffff"));
                        fwtuijBT.setTextColor(Color.parseColor("#84c949"));
                        fwzuixBT.setTextSize(18);
                        fwtuijBT.setTextSize(16);
                        // Mode 1 renders service items, and clicks open AiFuWuPagerItem instead of
                        // the store detail.
                        FWadapter = new FWGridViewAdapter(FWlist, getActivity(), 1);
                        listgrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
                                if (FWlist.size() > 0) {
                                    in.setClass(getActivity(), AiFuWuPagerItem.class);
                                    in.putExtra("pk1", FWlist.get(i - 1).getPk1());
                                    startActivity(in);
                                }
                            }
                        });
                        if (FWlist.size() > 0) {
                            textView.setPadding(0, -textView.getHeight(), 0, 0);
                            textView.setVisibility(View.GONE);
                            listgrid1.setPullRefreshEnable(true);
                        }
                        break;
                    default:
                        break;
                }
                // Runs for both tabs after the switch.
                listgrid1.setAdapter(FWadapter); // 更新数据
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Clears the shared aitelist held by Appdb each time this fragment resumes; any
            // exception is ignored.
            if (Appdb.getInstance().aitelist.size() > 0)
                Appdb.getInstance().aitelist.clear();
        } catch (Exception e) {
        }
    }

    // 分割网络数据
    private void NETServerList(int page, final int index) {

        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        String url = "";
        // Index 1 reads the city picked through the broadcast, and any other index the located
        // city. The city goes in the query string, while pk and page are posted.
        if (index == 1)
            url = Keywords.COMMON + "servicesController/queryaddrList.php?addr=" + SPUtils.get(getActivity(), "cityadrrF", "").toString();
        else
            url = Keywords.COMMON + "servicesController/queryaddrList.php?addr=" + SPUtils.get(getActivity(), "cityadrr", "").toString();
        params.put("pk", SPUtils.get(getActivity(), "userpk", "").toString());
        params.put("page", page + "");
        fh.post(url, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the indicators stop and load-more is turned off.
                onLoad();
                listgrid1.setPullLoadEnable(false);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The list is made visible on any response that parses as JSON.
                    listgrid1.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(t.toString());

                    // An empty body string means no services for this city. For page 1 the service
                    // cache is cleared first and refilled from the loop below.
                    if (!jsonObject.getString("body").toString().equals("")) {
                        if (page == 1) // 只缓存第一页
                            ActivitySQLSave.MeUiClearService();
                        textView.setVisibility(View.GONE);
                        textView.setPadding(0, -textView.getHeight(), 0, 0);
                        JSONArray array = jsonObject.getJSONArray("body");
                        // This response names its image prefix "Path", while the shop and banner
                        // responses use "path".
                        String path = jsonObject.getString("Path");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonbody = array.getJSONObject(i);
                            AiMeUiJiShiFWList aiMeUiJiShiFWList = new AiMeUiJiShiFWList();

                            aiMeUiJiShiFWList.setPk1(jsonbody.getString("pk1"));
                            aiMeUiJiShiFWList.setSname(jsonbody.getString("sname"));
                            aiMeUiJiShiFWList.setSimg(path + jsonbody.getString("simg"));
                            aiMeUiJiShiFWList.setSprice(jsonbody.getString("sprice"));
                            aiMeUiJiShiFWList.setSdiscounprice(jsonbody.getString("sdiscounprice"));
                            aiMeUiJiShiFWList.setSscore(jsonbody.getString("sscore"));
                            aiMeUiJiShiFWList.setCount(jsonbody.getString("count"));
                            aiMeUiJiShiFWList.setCollection(jsonbody.getString("collection"));
                            aiMeUiJiShiFWList.setSfjrxb(jsonbody.getString("sfjrxb"));
                            FWlist.add(aiMeUiJiShiFWList);
                            // Only the first 10 items of page 1 are cached; with 20 results, items
                            // 10 to 19 are shown but not saved.
                            if (page == 1 && i < 10)
                                ActivitySQLSave.SaveServiceInsert(jsonbody.getString("pk1"), jsonbody.getString("sname"), path + jsonbody.getString("simg"), jsonbody.getString("sprice"), jsonbody.getString("sdiscounprice"), jsonbody.getString("sscore"), jsonbody.getString("count"), jsonbody.getString("collection"), jsonbody.getString("sfjrxb"));
                        }
                        // The threshold counts the whole list, not the page: load-more turns on
                        // after a first page of 20 and stays off after a first page of 15.
                        if (FWlist.size() >= 20) {
                            listgrid1.setPullLoadEnable(true);
                        } else {
                            listgrid1.setPullLoadEnable(false);
                        }
                        FWadapter.notifyDataSetChanged();
                    } else {
                        // The empty-city footer appears only when nothing was loaded before, so an
                        // empty later page keeps the existing items.
                        if (FWlist.size() == 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setPadding(0, w / 2, 0, 0);
                            FWlist.clear();
                        }
                        listgrid1.setPullLoadEnable(false);
                    }
                    // Called on both branches to end any running refresh or load-more animation.
                    onLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 停止下拉刷新和上拉加载更多
     */
    private void onLoad() {
        listgrid1.stopRefresh();
        listgrid1.stopLoadMore();
        // Shows the current time, formatted by format, as the last refresh time.
        listgrid1.setRefreshTime2(format.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void onRefresh() {
        // Without a connection the indicators stop at once, so the header does not keep spinning.
        if (Appdb.getInstance().isNetworkConnected()) {
            textView.setPadding(0, -textView.getHeight(), 0, 0);
            // A refresh always restarts at page 1; the reload itself runs in handlerservice case
            // 2.
            pagenet = 1;
            handlerservice.obtainMessage(2).sendToTarget();
        } else {
            Utils.Toast(getActivity(), "无网络连接");
            onLoad();
        }
    }

    @Override
    public void onLoadMore() {
        if (Appdb.getInstance().isNetworkConnected()) {
            // Paging is based on the list of the tab currently shown.
            List<AiMeUiJiShiFWList> shown = NETibt == 0 ? FWliststore : FWlist;
            // For 40 items this gives 2 pages, so pageNet is 20 and page 3 is requested. For 30
            // items it gives 2, pageNet 15, and the handler turns load-more off. For 0 items it
            // gives 1, pageNet 0, and page 2 is requested.
            pagenet = Math.max(1, (shown.size() + 19) / 20); // 20 a page
            int pageNet = shown.size() / pagenet;
            pagenet++;
            // The per-page count is checked by handlerservice case 1, separately from the request
            // sent below.
            handlerservice.obtainMessage(1, pageNet).sendToTarget();
            // pagepullup chooses the city key, as in the refresh path.
            if (pagepullup == 2) {
                if (NETibt == 0) {
                    NETGroupShop(pagenet, 1);
                } else {
                    NETServerList(pagenet, 1);
                }
            } else {
                if (NETibt == 0) {
                    NETGroupShop(pagenet, 2);
                } else {
                    NETServerList(pagenet, 2);
                }
            }
        } else {
            Utils.Toast(getActivity(), R.string.internet_net_wrok);
            onLoad();
        }
    }

    // 第一次打开界面自动刷新获取数据
    public void setFirstData() {

        // Starts a header refresh only when FWliststore is empty and no refresh is already
        // running.
        if ((FWliststore.size() <= 0) && FWliststore.size() <= 0) {
            if (!listgrid1.mPullRefreshing) {
                listgrid1.startHeaderRefresh();
            }
        }
    }

    /**
     * 查询商家
     */
    private void NETGroupShop(int page, final int index) {
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();

        // Unlike the service request, the city, the stored coordinates and the page are all sent
        // as post parameters.
        if (index == 1)
            params.put("addr", SPUtils.get(getActivity(), "cityadrrF", "").toString());
        else
            params.put("addr", SPUtils.get(getActivity(), "cityadrr", "").toString());

        params.put("latitude", SPUtils.get(getActivity(), "latitudestore", "").toString());
        params.put("longitude", SPUtils.get(getActivity(), "longitudestore", "").toString());
        params.put("page", page + "");
        fh.post(Keywords.COMMON + "rubberController/finShop.php", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure a network error toast is shown and the indicators stop; load-more is
                // left as it was.
                Utils.Toast(getActivity(), R.string.network_Error);
                onLoad();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A body equal to the number 0 means no shops; any other body is read as an
                    // array.
                    if (!jsonObject.get("body").equals(0)) {
                        textView.setVisibility(View.GONE);
                        textView.setPadding(0, -textView.getHeight(), 0, 0);
                        String path = jsonObject.getString("path");
                        JSONArray jsonbody = jsonObject.getJSONArray("body");
                        for (int i = 0; i < jsonbody.length(); i++) {
                            JSONObject bodyjson = jsonbody.getJSONObject(i);
                            AiMeUiJiShiFWList aiMeUiJiShiFWList = new AiMeUiJiShiFWList();

                            aiMeUiJiShiFWList.setPk1(bodyjson.getString("pk1"));
                            // Each shop image URL is the response's path joined with the item's
                            // url.
                            aiMeUiJiShiFWList.setUrl(path + bodyjson.getString("url"));
                            aiMeUiJiShiFWList.setAdd(bodyjson.getString("add"));
                            aiMeUiJiShiFWList.setName(bodyjson.getString("name"));
                            aiMeUiJiShiFWList.setShodate(bodyjson.getString("shodate"));
                            aiMeUiJiShiFWList.setIncount(bodyjson.getString("incount"));
                            aiMeUiJiShiFWList.setShopscontact(bodyjson.getString("shopscontact"));
                            FWliststore.add(aiMeUiJiShiFWList);
                        }
                        // Same 20-item rule as the service list, counted over all loaded shops.
                        if (FWliststore.size() >= 20) {
                            listgrid1.setPullLoadEnable(true);
                        } else {
                            listgrid1.setPullLoadEnable(false);
                        }
                        FWadapter.notifyDataSetChanged();
                    } else {
                        // The empty-city footer appears only when no shops were loaded before.
                        if (FWliststore.size() == 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setPadding(0, w / 2, 0, 0);
                            FWlist.clear();
                        }
                        listgrid1.setPullLoadEnable(false);
                    }
                    onLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 网络加载轮播
    private void NETBannar() {
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        // Asks for banners with pagesize 1 and the user's token.
        params.put("pagesize", "1");
        params.put("token", SPUtils.get(getActivity(), "usertoken", "").toString());
        fh.post(Keywords.COMMON + "bannerController/querybanner.php", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // The cached banner row is cleared before parsing and is written again only
                    // under the size check below.
                    ActivitySQLSave.MeUiClearServiceImg();
                    String path = jsonObject.getString("path");
                    JSONArray array = jsonObject.getJSONArray("body");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonbody = array.getJSONObject(i);
                        AiFindServiceBannar aiFindServiceBannar = new AiFindServiceBannar();
                        aiFindServiceBannar.setPk(jsonbody.getString("pk"));
                        aiFindServiceBannar.setUrl(path + jsonbody.getString("url"));
                        listbannar.add(aiFindServiceBannar);
                    }
                    // listbannar is not cleared in this method, so entries from earlier calls
                    // count toward this exact total of five.
                    if (listbannar.size() == 5) {
                        ActivitySQLSave.SaveServiceImg(listbannar.get(0).getUrl(), listbannar.get(1).getUrl(), listbannar.get(2).getUrl(), listbannar.get(3).getUrl(), listbannar.get(4).getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives one message per successful fix from onLocationChanged. It stops the indicators, may
     * start the first refresh, and stops the one-shot client.
     */
    Handler hanlderloc = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            onLoad();
            setFirstData();
            locationClient.stopLocation();
        }
    };

    /**
     * Acts only on intents whose bcity extra is false; a missing extra defaults to true and is
     * ignored.
     */
    BroadcastReceiver aiServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            if (intent != null) {
                String textdata = intent.getStringExtra("city");//接收广播传过来的数据
                Boolean bcity = intent.getBooleanExtra("bcity", true);
                if (!bcity) {
                    // From then on, tapping the address text opens the city list with the current
                    // city and aihome 1, using request code 2.
                    fwaddresstext.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                in.setClass(getActivity(), CityListActivity.class);
                                in.putExtra("city", fwaddresstext.getText().toString());
                                in.putExtra("aihome", 1);
                                startActivityForResult(in, 2);
                            } catch (Exception e) {

                            }
                        }
                    });
                    fwaddresstext.setText(textdata);
                    // A city change restarts at page 1, and pagepullup 2 makes this load and later
                    // ones use "cityadrrF".
                    pagenet = 1;
                    SPUtils.put(getActivity(), "cityadrrF", fwaddresstext.getText().toString());
                    pagepullup = 2;
                    if (Appdb.getInstance().isNetworkConnected()) {
                        // Both tabs are emptied, so the other tab fetches page 1 again when it is
                        // next selected.
                        FWlist.clear();
                        FWliststore.clear();
                        if (NETibt == 0) {
                            NETGroupShop(pagenet, 1);
                        } else {
                            NETServerList(pagenet, 1);
                        }
                    } else {
                        // Offline, the lists keep their items and only a toast asks the user to
                        // check the network.
                        FWadapter.notifyDataSetChanged();
                        Utils.Toast(getActivity(), "请检查网络连接");
                    }
                }
            }
        }
    };
    /**
     * 定位获取到当前城市地址
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {

        // Only a non-null fix with error code 0 stores the city and notifies hanlderloc.
        if (null != loc && loc.getErrorCode() == 0) {
            SPUtils.put(getActivity(), "cityadrr", loc.getCity().toString());
            hanlderloc.obtainMessage().sendToTarget();
        }

    }

    /**
     * 本地加载首页数据
     */
    private void ServiceCusorSave() {
        // Reads every cached service row. Column 0 is skipped, and columns 1 to 9 are read in the
        // same order as the arguments passed to SaveServiceInsert.
        String sqlselsct = "SELECT * FROM aiservice_aiteba";
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(sqlselsct, null);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                AiMeUiJiShiFWList aiMeUiJiShiFWList = new AiMeUiJiShiFWList();
                aiMeUiJiShiFWList.setPk1(cursor.getString(1));
                aiMeUiJiShiFWList.setSname(cursor.getString(2));
                aiMeUiJiShiFWList.setSimg(cursor.getString(3));
                aiMeUiJiShiFWList.setSprice(cursor.getString(4));
                aiMeUiJiShiFWList.setSdiscounprice(cursor.getString(5));
                aiMeUiJiShiFWList.setSscore(cursor.getString(6));
                aiMeUiJiShiFWList.setCount(cursor.getString(7));
                aiMeUiJiShiFWList.setCollection(cursor.getString(8));
                aiMeUiJiShiFWList.setSfjrxb(cursor.getString(9));
                FWlist.add(aiMeUiJiShiFWList);
            }
        } else {
            // An empty cache shows the empty-city footer.
            textView.setVisibility(View.VISIBLE);
            textView.setPadding(0, w / 2, 0, 0);
        }
        // The cursor is closed on both paths.
        cursor.close();
    }

    private void QurayBannar() {
        // Copies the five cached banner URLs into imgs; nothing is added when no row comes back.
        MeUiDataSQLCursor uiDataSQLCursor = ActivitySQLSave.SelectCusorBannar();
        if (uiDataSQLCursor != null) {
            imgs.add(uiDataSQLCursor.getImg1());
            imgs.add(uiDataSQLCursor.getImg2());
            imgs.add(uiDataSQLCursor.getImg3());
            imgs.add(uiDataSQLCursor.getImg4());
            imgs.add(uiDataSQLCursor.getImg5());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView and stops location before the
        // fragment goes away.
        getActivity().unregisterReceiver(aiServiceReceiver);
        locationClient.stopLocation(); // 停止定位
        super.onDestroy();
    }

}
