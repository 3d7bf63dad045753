/*
 * Shows nearby users as a two-column waterfall of cards inside a pull-to-refresh scroll view, on
 * the only page of a ViewPager. onCreateView starts a one-shot AMap location. onLocationChanged
 * stores the coordinates and, depending on msgwhat, posts LISTVIEW_INIT or LISTVIEW_REFRESH to
 * handler; handler builds the columns through InitLayout. AddItemToContainer then posts the user
 * key, coordinates and page number, and appends each returned user as a card to whichever column
 * is currently shortest, tracked in column_height. Pull-down relocates and reloads page 1, pull-up
 * asks handler for the next page, and the rela overlay offers a retry when offline or when
 * location fails.
 */
package com.quadeto.aiteba.aihome;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadeto.AiteFather.AiteFragment;
import com.quadeto.ScrollViewPull.PullToRefreshLayout;
import com.quadeto.ScrollViewPull.PullableScrollView;
import com.quadeto.aiteba.CityListActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.FJListQunAdapter;
import com.quadeto.aiteba.adapter.FJviewPagerAdapter;
import com.quadeto.aiteba.aitebabeen.AiHomePerson;
import com.quadeto.aiteba.common.AmapLocationUtil;
import com.quadeto.aiteba.common.PullToRefreshListView;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  附近的人页面
 *  以可下拉刷新、上拉加载的瀑布流显示附近用户
 * */
public class AiHome extends AiteFragment implements PullToRefreshLayout.OnRefreshListener, AMapLocationListener {

    private static final int DOWNREFRESH = 1;
    protected static final String TAG = "AiHome";
    private static final int UPREFRESH = 2;

    View view;
    private android.os.Handler userHandler;
    private ViewPager fjpager;
    private List<View> listpager = new ArrayList<View>();
    private Button fjren, fjqun;
    //页卡1  加载的是附近人
    View renpager;
    /**
     * 自定义瀑布流
     */
    private LinearLayout waterfall_container;
    private PullableScrollView waterfall_scroll;
    // 用户模型
    private List<AiHomePerson> duitangs;
    private ArrayList<LinearLayout> waterfall_items;
    /**
     * Message codes for handler: INIT builds the columns for the first load, and REFRESH clears
     * and rebuilds them after a new location fix.
     */
    private final int LISTVIEW_INIT = 0x1;  //自定义瀑布流
    private final int LISTVIEW_REFRESH = 0x2;
    private final int LISTVIEW_SCROLL = 0x3;
    private Display display;
    /**
     * pageSize is used as the handler message code for load-more. Its value 23 differs from
     * LISTVIEW_INIT (1) and LISTVIEW_REFRESH (2), so each message matches a single branch in
     * handleMessage.
     */
    private int listItemCount,pageSize = 23;
    private View listview_footer;
    private boolean isListShow = false;
    /**
     * Counts the cards placed from the current batch and wraps back to 0 after the batch's last
     * card.
     */
    int linersize= 0;//数据个数
    //自定义listview的参数
    private TextView listview_foot_more;
    private ProgressBar listview_foot_progress;
    // 页面数据刷新控件用于下拉刷新
    PullToRefreshLayout rv;

    //页卡2  查询群
    private View firstView;
    private ListView qunlistview;
    private List<String> listqun = new ArrayList<String>();
    private FJListQunAdapter fjListQunAdapter;
    private PullToRefreshListView listview;

    private int currentLoadCount = 0, totalDataCount = 0;

    /**
     * onloadmore holds the row count of the last response; when it is 0, onLoadMore disables
     * pull-up instead of requesting another page.
     */
    private int column_count = 2,onloadmore;  //2列瀑布流
    private int item_width, page_count = 30;   // item_width 每列的宽度
    /**
     * Running pixel height of each column; the next card always goes to the column with the
     * smallest value.
     */
    private int[] column_height;
    public int current_page = 1;  // 默认从1开始
    /**
     * lineIndex holds each column's last row index and starts at -1, so the first card in a column
     * gets row 0; bottomIndex copies it after each add, and pin_mark maps row index to the
     * column's cumulative height after that row.
     */
    private int[] bottomIndex;
    private int[] lineIndex;
    private int[] topIndex;
    private HashMap<Integer, Integer>[] pin_mark = null;
    String userpk;
    private int refreshType = 2;
    int scroll_height;
    private AiHome the;
    private ImageView fjimagezhiliao;//指引图片
    private TextView textaddress;
    private RelativeLayout rela;   //网络没连接或定位失败的情况下显示
    private FJviewPagerAdapter Fpageradapter;
    Dialog dia;
    private Context context;

    /** msgwhat 用于判断是第一次加载还是刷新*/
    private int msgwhat = 1;
    public double latitude, longitude;
    /**
     * Copy of the coordinates sent with the most recent page request.
     */
    public double oldlatitude, oldlongitude;
    private AmapLocationUtil mapaddress;
    /**
     * flagp stays true until the first card that lands in column 0 gets the text background; a
     * refresh sets it back to true.
     */
    boolean flagnet, flagp = true;
    LinearLayout linerfooter;
    String path = null;

    /*定位使用的对象*/
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ai_home, null);
        try {
            // If reading the preference throws, userpk stays null and that value is still sent as
            // "upk" with every request.
            userpk = SPUtils.get(getActivity(), "userpk", "").toString();
        } catch (Exception e) {
        }
        //声明定位对象
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();
         //定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        //需要返回地址信息
        locationOption.setNeedAddress(true);
        /**
         * 只定位一次
         */
        locationOption.setOnceLocation(true);
        locationOption.setGpsFirst(false);

        // With once-location on, each startLocation call delivers one fix to onLocationChanged;
        // onRefresh and the failure overlay depend on calling startLocation again.
        locationOption.setInterval(1000);

        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
        try {
            the = this;
            display = getActivity().getWindowManager().getDefaultDisplay();
            // Division happens before the +2, so a 1080 px wide display gives 1080 / 2 + 2 = 542
            // px per column.
            item_width = display.getWidth() / column_count + 2; //屏幕宽度/等分 2px 的偏移
            column_height = new int[column_count];  //保存每列中的位置，目的是为了以最小高度添加下一个item到LinearLyout
            pin_mark=new HashMap[column_count];
            lineIndex = new int[column_count]; //保存每列中的图片的个数，即行数
            bottomIndex = new int[column_count];  //保存每列中最后一个图片所在的位置
            topIndex = new int[column_count];
            // column_height starts at 0 from array creation, and lineIndex and bottomIndex start
            // at -1, so the first increment in AddItemToContainer yields row 0.
            for (int i = 0; i < column_count; i++) {  //列信息的初始
                lineIndex[i] = -1;
                bottomIndex[i] = -1;
                pin_mark[i]=new HashMap<Integer, Integer>();
            }
            rela = (RelativeLayout) view.findViewById(R.id.relaintnet);
            // The overlay is shown only when there is no network or when location fails.
            rela.setVisibility(View.GONE);
            // initView inflates the page but loads no data; InitLayout runs later from handler,
            // after the first location fix arrives.
            initView(view);
        }catch (Exception e){
        	Log.v("this", " 附近人的异常  "+e);
        }
        return view;
    }

    /**
     * 初始化   瀑布流
     * */
    private void InitLayout(View view) {
        // Creates one vertical LinearLayout per column, each item_width wide, inside
        // waterfall_container, then loads current_page. On refresh, handler removes the old
        // columns first, so rebuilding here does not duplicate them.
        waterfall_scroll = ((PullableScrollView) view.findViewById(R.id.waterfall_scroll));
        waterfall_container = ((LinearLayout) view.findViewById(R.id.waterfall_container));
        waterfall_items = new ArrayList<LinearLayout>();
        for (int i = 0; i < column_count; i++) {
            LinearLayout itemLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setPadding(1, 0, 1, 1);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setLayoutParams(itemParam);
            waterfall_items.add(itemLayout);
            waterfall_container.addView(itemLayout);
        }
        AddItemToContainer(current_page);
    }


    /**
     * 初始化页卡附近人
     * */
    private void initView(View view) {
        textaddress = (TextView)view.findViewById(R.id.fwaddresstext);
        try {
            initAdressText(view,getActivity());
        }catch (Exception e){
        	Log.v("this", " 进入主页    "+e);
        }
        fjpager = (ViewPager) view.findViewById(R.id.fjpagerview);
        //初始化viewpager里子页面的view
        try {
            renpager = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fj_renpager, null);
        } catch (Exception e) {
        }
        //找到页面的刷新事件的布局
        rv = (PullToRefreshLayout) renpager.findViewById(R.id.scrollviewID);
        // This fragment receives the pull-down (onRefresh) and pull-up (onLoadMore) callbacks.
        rv.setOnRefreshListener(this);
        //填充viewpager  listpager
        listpager.add(renpager);
        fjpager.setCurrentItem(0);
        if (w >= 1080){
            fjpager.setPadding(4, 0, 15, 0);//左上右下
        }else if(w < 1080 && w >= 480){
            fjpager.setPadding(3, 0, 15, 0);
        }else{
            fjpager.setPadding(2, 0, 5, 0);
        }

        try {
            // The adapter receives listpager, which holds the single renpager view.
            Fpageradapter = new FJviewPagerAdapter(listpager, getActivity());
            fjpager.setAdapter(Fpageradapter);
        } catch (Exception e) {
        	Log.v("this", "附近人页卡加载"+e);
        }

    }
 /**
  * 获取最小值索引
  * */
    private int GetMinValue(int[] array) {
        // Returns the first index holding the smallest value, so ties go to the lower column:
        // {300, 300} gives 0, and {420, 310} gives 1.
        int m =0;
        int length=array.length;
        for (int i=0;i<length;++i)
        {
            if (array[i] < array[m]) {
                    m=i;
            }
        }
        return m;
    }

    /**
     * 加载数据并添加到容器中
     *
     * @param pageindex 请求服务端分页加载数据 重要参数
     */

    public void AddItemToContainer(final int pageindex) {
        // A new list on each call, so duitangs holds only this page's users; cards already added
        // to the columns stay in place.
        duitangs =new ArrayList<AiHomePerson>();
        if(Appdb.getInstance().isNetworkConnected()){
            rela.setVisibility(View.GONE);
            oldlatitude = latitude;
            oldlongitude = longitude;
            // The request sends user key, longitude, latitude and page number, each as a string.
            params.put("upk",userpk);
            params.put("longitude",longitude+"");
            params.put("latitude",latitude+"");
            params.put("page",pageindex+"");
            fh.post(Keywords.COMMON + "lidlatController/saveandqueryUsers.php",params,new AjaxCallBack<Object>() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failed request ends the pull animation with FAIL and adds no cards.
                    rv.refreshFinish(PullToRefreshLayout.FAIL);
                }
                @Override
                public void onSuccess(Object t) {
                    String json = t.toString();
                    try {
                        if (json != null) {
                            JSONObject jsonObject = new JSONObject(json);
                            // "path" is the image base, joined with each user's image name by "/".
                            // "body" is an array of rows, one per user.
                            path = jsonObject.getString("path");
                            JSONArray bodyJson = jsonObject.getJSONArray("body");
                            onloadmore = bodyJson.length();
                            if (bodyJson.length() !=0){
                                for (int bodyindex = 0; bodyindex < bodyJson.length(); bodyindex++) {
                                    // Row layout: index 0 is the user pk (long), 1 the image name,
                                    // 2 the user type, and 3 the distance (double).
                                    JSONArray jsonArray = bodyJson.getJSONArray(bodyindex);
                                    long pk =jsonArray.getLong(0);
                                    AiHomePerson aiHomePerson = new AiHomePerson();
                                    aiHomePerson.setPk(pk);
                                    aiHomePerson.setDis(jsonArray.getDouble(3));
                                    aiHomePerson.setUsertype(jsonArray.getString(2));
                                    aiHomePerson.setUserimg(jsonArray.getString(1));
                                    duitangs.add(aiHomePerson);
                                }
                                for (final AiHomePerson _info : duitangs) {
                                    linersize += 1;
                                    if (linersize == duitangs.size()) {
                                        linersize = 0;
                                    }
                                    // Called once per card inside the loop, so the pull animation
                                    // ends as soon as the first card of a non-empty page is built.
                                    rv.refreshFinish(PullToRefreshLayout.SUCCEED);
                                    View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.infos_list, null);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(item_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    convertView.setLayoutParams(layoutParams);
                                    TextView timeView = (TextView) convertView.findViewById(R.id.news_time);
                                    TextView titleView = (TextView) convertView.findViewById(R.id.news_title);
                                    ImageView picv = (ImageView) convertView.findViewById(R.id.news_pic);
                                    ImageView textpic = (ImageView)convertView.findViewById(R.id.textviewpic);//文本框背景
                                    // item_width * 150 / 150 equals item_width, so a 542 px column
                                    // gives a 522 px picture and a 542 / 2 + 542 = 813 px text
                                    // background.
                                    int layoutHeight = item_width * 150 / 150;
                                    // Decoded for every card, but its height is used only for the
                                    // first column-0 card; it is recycled at the end of each
                                    // iteration.
                                    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.aihome_banner);
                                    RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams
                                            (item_width, layoutHeight-20);
                                    LinearLayout.LayoutParams textpicparams = new LinearLayout.LayoutParams(
                                            item_width,item_width/2+layoutHeight);
                                    picv.setLayoutParams(picParams);
                                    try {
                                        // An image-loading exception is swallowed, so the card is
                                        // still added without its picture.
                                        ImageLoader.getInstance().displayImage(path + "/" + _info.getUserimg(), picv);
                                    } catch (Exception e) {
                                    }
                                    picv.setOnClickListener(new View.OnClickListener() {
                                    	@Override
                                    	public void onClick(View v) {
                                    		Intent intent = new Intent(getActivity(),
                                    				AiUserDetail.class);
                                    		// The detail screen receives the user pk and the image
                                    		// base path from this response.
                                    		intent.putExtra("pk",_info.getPk());
                                    		intent.putExtra("path",path);
                                    		startActivity(intent);
                                    	}
                                    });
                                    try {
                                        titleView.setText("-- "+_info.getUsertype()+" --");
                                        // The distance is rounded up to whole kilometres: 2.3
                                        // shows as "3km".
                                        timeView.setText((int)Math.ceil(_info.getDis())+"km");
                                    } catch (Exception e) {
                                    	Log.v("this", "  距离加载  "+e);
                                    }
                                    int wspec = View.MeasureSpec
                                            .makeMeasureSpec(
                                                    item_width,
                                                    View.MeasureSpec.EXACTLY); //返回总体显示的space
                                    // Measures with the exact column width and an unspecified
                                    // height (spec 0), so the card's height is known before layout
                                    // and can be used to balance the columns.
                                    convertView.measure(wspec, 0);
                                    int h = convertView.getMeasuredHeight(); //框的高度
                                    // On the first load, both heights are 0, so the first card
                                    // goes to column 0 and, with flagp still true, gets the text
                                    // background.
                                    int columnIndex = GetMinValue(column_height); //获得当前新添加item的列的索引
                                    // 第一个放入第一列的条目带有文本框背景
                                    if (flagp && columnIndex == 0) {
                                        textpic.setVisibility(View.VISIBLE);
                                        textpic.setLayoutParams(textpicparams);
                                        // Padding is item_width / 2 / 3, for example 542 / 2 / 3 =
                                        // 90 px.
                                        timeView.setPadding(0, 0, item_width / 2 / 3, 0);
                                        titleView.setPadding(item_width / 2 / 3, 0, 0, 0);
                                        lineIndex[columnIndex]++;  //行值+1
                                        column_height[columnIndex] += bitmap2
                                                .getHeight() + h;
                                        flagp = false;
                                    } else {
                                        textpic.setVisibility(View.GONE);
                                        timeView.setPadding(0, 0, item_width / 2 / 3 + 20, 0);
                                        titleView.setPadding(item_width / 2 / 3, 0, 0, 0);
                                        lineIndex[columnIndex]++;  //行值+1
                                        column_height[columnIndex] += h;
                                    }
                                    // Records the column's cumulative height after this row, keyed
                                    // by the row index just incremented.
                                    pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
                                    waterfall_items.get(columnIndex).addView(convertView);  //添加文本和imview的布局
                                    bottomIndex[columnIndex] = lineIndex[columnIndex];
                                    if (bitmap2 != null && !bitmap2.isRecycled()) {
                                        bitmap2.recycle();
                                    }
                                }
                            }else {
                                // An empty body ends the pull with FAIL, disables further pull-up
                                // and tells the user everything is loaded.
                                rv.refreshFinish(PullToRefreshLayout.FAIL);
                                rv.setPullLoadEnable(false);  //false 不允许上拉操作
                                Utils.Toast(getActivity(), "已加载全部内容");
                            }
                        }
                    } catch ( JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }  else {
            //提示无网络连接
            rela.setVisibility(View.VISIBLE);
            // While offline, tapping the overlay retries the same current_page.
            rela.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AddItemToContainer(current_page);
                }
            });
        }

    }


    @Override
    public void updata(Object o) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data, the result goes straight to the superclass and nothing on this
        // screen changes.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String textdata = data.getStringExtra("city");

        // bcity defaults to true. Only a false value updates the address text and installs a click
        // listener that reopens CityListActivity with request code 2, passing the current text and
        // aihome = 1.
        Boolean bcity = data.getBooleanExtra("bcity", true);//判断是不是选择的城市
        if (!bcity) {
            textaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getActivity(), CityListActivity.class);
                        intent.putExtra("city", textaddress.getText().toString());
                        intent.putExtra("aihome", 1);
                        startActivityForResult(intent, 2);//requestCode = 2
                    } catch (Exception e) {
                        Log.v("this", "  城市跳转   " + e);
                    }
                }
            });
            textaddress.setText(textdata);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down resets to page 1 and switches msgwhat to 2, so the next fix posts
        // LISTVIEW_REFRESH and page 1 is reloaded at the new position.
        if (Appdb.getInstance().isNetworkConnected()) {
            current_page = 1;
            msgwhat = 2;
            //重新定位，定位成功后由handler重新加载
            locationClient.startLocation();
        } else {
            current_page = 1;
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        refreshType = 2;

        if (Appdb.getInstance().isNetworkConnected()) {
            // An empty last page disables pull-up; otherwise handler is asked to load current_page
            // + 1.
            if(onloadmore==0){
                rv.refreshFinish(PullToRefreshLayout.FAIL);
                rv.setPullLoadEnable(false);
            }else{
                pullToRefreshLayout.refreshFinish(4);
                // The message code pageSize makes handleMessage increment current_page and then
                // load that page.
                handler.obtainMessage(pageSize).sendToTarget();
            }

        } else {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // An error code of 0 means the fix succeeded; fixes at exactly 0.0 latitude or longitude
        // are ignored and post no message.
        if (null != loc && loc.getErrorCode() == 0) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            if (latitude != 0.0 && longitude != 0.0) {
                if (msgwhat == 1) {
                    handler.obtainMessage(LISTVIEW_INIT).sendToTarget();
                } if(msgwhat == 2){
                    handler.obtainMessage(LISTVIEW_REFRESH).sendToTarget();
                }
            }
        } else {
            // When location fails, the overlay is shown and a tap requests another single fix.
            rela.setVisibility(View.VISIBLE);
            rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    locationClient.startLocation();
                }
            });
        }
    }

    /**
     * Created at field initialisation, so it is bound to the Looper of the thread that constructs
     * the fragment, and messages run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The three checks are independent, but the codes 23, 1 and 2 differ, so each message
            // runs one branch.
            int what = msg.what;
            if (what ==  pageSize) {
                AddItemToContainer(++current_page);
            }
            if (what == LISTVIEW_INIT) {
                InitLayout(renpager);
            }
            if (what == LISTVIEW_REFRESH) {
                duitangs.clear();
                rv.setPullLoadEnable(true);
                //按新的位置重新加载第一页，原来的列先移除
                waterfall_container.removeAllViews();
                column_height = new int[column_count];
                flagp = true;
                InitLayout(renpager);
            }
        }
    };

}
