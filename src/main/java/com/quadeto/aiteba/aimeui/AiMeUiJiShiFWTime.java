/*
 * Lets the user pick a daily start and end time with hour and minute wheels in a popup, and also
 * offers a month/day range picker whose result is only shown on screen. The starting range comes
 * from the fwtime extra; when that equals the not-selected placeholder, "8:00-18:00" is used
 * instead. Either way it is split into timeCA and timeCB, which seed the time wheels. When
 * storetime is 1, the confirm button hands the range back with result code 5; otherwise it posts
 * the range to the server and returns it with result code 1 only when the reply's body is true.
 * Both pickers close their popup through the shared menuWindow field.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreDetlie;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.aimeui.weightwheel.NumericWheelAdapter;
import com.quadeto.aiteba.aimeui.weightwheel.OnWheelScrollListener;
import com.quadeto.aiteba.aimeui.weightwheel.WheelView;

import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ai_meui_jishifwtime)
public class AiMeUiJiShiFWTime extends AiteFatherActivity {
    @ViewInject(R.id.btnjsfwtime)
    Button btnjsfwtime;
    /**
     * Holds the open popup: showPopwindow sets it and its dismiss listener clears it, and each
     * picker's set and cancel buttons dismiss whatever window it holds.
     */
    PopupWindow menuWindow;
    @ViewInject(R.id.jishifwdate)
    LinearLayout jishifwdate;
    @ViewInject(R.id.jishifwtime)
    LinearLayout jishifwtime;
    @ViewInject(R.id.textfwtime)
    TextView textfwtime;
    @ViewInject(R.id.textfwdate)
    TextView textfwdate;
    /**
     * Wheels without a suffix hold the start of a range and wheels ending in 1 hold the end; each
     * picker rebuilds its wheels every time it opens.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView mins;
    private WheelView year1;
    private WheelView month1;
    private WheelView day1;
    private WheelView hour1;
    private WheelView mins1;
    /**
     * Captured when the activity is constructed, so the date picker is preset to the moment the
     * screen opened, not the moment it is clicked.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Start time split on ":" into hour and minute text; "8:00-18:00" gives {"8","00"} here and
     * {"18","00"} in timeCB, which getTimePick parses to place its wheels.
     */
    private String[] timeCA;
    private String[] timeCB;
    private Dialog dialog;
    private String fwtime;
    /**
     * A value of 1 switches the title and the confirm path to store mode; it is -1 when the extra
     * is absent.
     */
    private int storetime;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        // Injection has to run before init() uses the annotated views.
        x.view().inject(this);
        try {
            iniTitleHead();
            intent = getIntent();
            if (intent != null) {
                fwtime = intent.getStringExtra("fwtime");
                storetime=intent.getIntExtra("storetime",-1);
            }
            // A null fwtime (no extra, or no intent) throws here, and so does a value without "-"
            // or ":" in the splits below; the catch only logs it, init() is skipped and no
            // listeners get attached.
            if (fwtime.equals("未选择时间")) {
                textfwtime.setText("8:00-18:00");
                // Reads the default back from the view so both branches parse the same "H:MM-H:MM"
                // shape.
                String[] timeC = textfwtime.getText().toString().split("-");
                timeCA = timeC[0].split(":");
                timeCB = timeC[1].split(":");
            } else {
                textfwtime.setText(fwtime);
                String[] timeC = fwtime.split("-");
                timeCA = timeC[0].split(":");
                timeCB = timeC[1].split(":");
            }
            // Runs after timeCA and timeCB are set, because the time picker depends on them.
            init();
        } catch (Exception e) {
            Log.v("this","  服务时间异常        "+e);
        }
    }

    public void init() {
        title = (TextView) findViewById(R.id.title);
        if(storetime==1){
            title.setText("营业时间段");
        }else{
            title.setText("服务时间段");
        }

        jishifwdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new date picker view and a new popup are built on every click.
                showPopwindow(getDataPick());
            }
        });
        jishifwtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Number-parsing failures in getTimePick are swallowed here, so a malformed time
                // means no popup appears.
                try {
                    showPopwindow(getTimePick());
                } catch (Exception e) {
                }
            }
        });
        btnjsfwtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store mode returns the displayed range under "Storetime" with result code 5 and
                // does not contact the server.
                if(storetime==1){
                    in.setClass(the,AiMeUiStoreDetlie.class);
                    in.putExtra("Storetime",textfwtime.getText().toString());
                    setResult(5,in);
                    finish();
                }else{

                    // CancelDialog, textdialog and butlogin come from the parent activity;
                    // textdialog carries the status text, and butlogin becomes visible when saving
                    // fails.
                    dialog=CancelDialog();
                    textdialog.setText("保存服务时间...");
                    AjaxParams params = new AjaxParams();
                    FinalHttp fh = new FinalHttp();
                    // The user key and token are read through SPUtils with empty-string defaults
                    // and sent with the range as servicedate.
                    params.put("upk", SPUtils.get(the, "userpk", "").toString());
                    params.put("servicedate",textfwtime.getText().toString());
                    params.put("token", SPUtils.get(the, "usertoken", "").toString());
                    // The post is asynchronous; the activity stays open until the success callback
                    // finishes it.
                    fh.post(Keywords.COMMON + "rubberController/updatedateRubber.php",params,new AjaxCallBack<Object>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // On a network failure the dialog stays open and shows an error
                            // message.
                            textdialog.setText("网络请求超时");
                            butlogin.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            try {
                                JSONObject ob=new JSONObject(t.toString());
                                // Expects a boolean "body"; a missing key or a non-JSON reply
                                // throws JSONException, which is only printed, so the dialog keeps
                                // showing the saving text.
                                boolean body=ob.getBoolean("body");
                                if(body){
                                    dialog.dismiss();
                                    in.setClass(the,AiMeUiJiShi.class);
                                    in.putExtra("texttime",textfwtime.getText().toString());
                                    // Result code 1 with "texttime" tells the caller the server
                                    // accepted the range.
                                    setResult(1,in);
                                    finish();
                                }else{
                                    textdialog.setText("保存服务时间失败");
                                    butlogin.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }


            }
        });

    }

    /**
     * Wraps a picker view in a full-width popup centred horizontally. Making it focusable and
     * giving it a background drawable lets the back key or a touch outside close it.
     */
    private void showPopwindow(View view) {
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dropped once the window closes; the next click builds a fresh one.
                menuWindow = null;
            }
        });
    }

    /**
     * Integer.valueOf turns "00" into 0. Both adapters start at 0, so the item index equals the
     * hour or minute. Non-numeric text throws NumberFormatException, and init() swallows it.
     */
    private View getTimePick() {
        View view = LayoutInflater.from(the).inflate(R.layout.timepick, null);
        hour = (WheelView) view.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel("时");
        hour.setCyclic(true);
        mins = (WheelView) view.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel("分");
        mins.setCyclic(true);
        hour1 = (WheelView) view.findViewById(R.id.hour1);
        hour1.setAdapter(new NumericWheelAdapter(0, 23));
        hour1.setLabel("时");
        hour1.setCyclic(true);
        mins1 = (WheelView) view.findViewById(R.id.mins1);
        mins1.setAdapter(new NumericWheelAdapter(0, 59));
        mins1.setLabel("分");
        mins1.setCyclic(true);
        // For example, "18" in timeCB[0] selects item 18, which shows 18.
        hour.setCurrentItem(Integer.valueOf(timeCA[0]));
        mins.setCurrentItem(Integer.valueOf(timeCA[1]));
        hour1.setCurrentItem(Integer.valueOf(timeCB[0]));
        mins1.setCurrentItem(Integer.valueOf(timeCB[1]));
        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str;
                String str1;
                // Pads each part to two digits, with the four branches covering every mix of
                // single- and double-digit values: hour 8 and minute 5 give "08:05", and hour 14
                // and minute 30 give "14:30".
                if (hour.getCurrentItem() < 10 && mins.getCurrentItem() < 10) {
                    str = "0" + hour.getCurrentItem() + ":" + "0" + mins.getCurrentItem();
                } else if (hour.getCurrentItem() < 10 && mins.getCurrentItem()
                        >= 10) {
                    str = "0" + hour.getCurrentItem() + ":" + mins.getCurrentItem();
                } else if (hour.getCurrentItem() >= 10 && mins.getCurrentItem()
                        < 10) {
                    str = hour.getCurrentItem() + ":" + "0" + mins.getCurrentItem();
                } else {
                    str = hour.getCurrentItem() + ":" + mins.getCurrentItem();
                }
                if (hour1.getCurrentItem() < 10 && mins1.getCurrentItem() < 10) {
                    str1 = "0" + hour1.getCurrentItem() + ":" + "0" + mins1.getCurrentItem();
                } else if (hour1.getCurrentItem() < 10 && mins1.getCurrentItem()
                        >= 10) {
                    str1 = "0" + hour1.getCurrentItem() + ":" + mins1.getCurrentItem();
                } else if (hour1.getCurrentItem() >= 10 && mins1.getCurrentItem()
                        < 10) {
                    str1 = hour1.getCurrentItem() + ":" + "0" + mins1.getCurrentItem();
                } else {
                    str1 = hour1.getCurrentItem() + ":" + mins1.getCurrentItem();
                }
                // Written as "start-end", the same shape onCreate splits; a start later than the
                // end is accepted as is.
                textfwtime.setText(str + "-" + str1);
                menuWindow.dismiss();

            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;

    }

    /**
     * Builds start and end month/day wheels, both preset from c. The month adapters hold 1–12 at
     * indices 0–11, so a value is its index plus one. curYear is stored here for the scroll
     * listener.
     */
    private View getDataPick() {
        curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);
        View view = LayoutInflater.from(the).inflate(R.layout.datapick, null);
        month = (WheelView) view.findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel("月");
        month.setCyclic(true);
        // Both month wheels share scrollListener, so scrolling either one resizes both day wheels.
        month.addScrollingListener(scrollListener);
        // Any failure while setting up the wheels is swallowed and leaves the picker partly built.
        try {
            day = (WheelView) view.findViewById(R.id.day);
            // Sizes the day wheel to the current month before setCurrentItem, so the current day's
            // index exists.
            initDay(curYear, curMonth);
            day.setLabel("日");
            day.setCyclic(true);
            month.setCurrentItem(curMonth - 1);
            day.setCurrentItem(curDate - 1);
            month1 = (WheelView) view.findViewById(R.id.month1);
            month1.setAdapter(new NumericWheelAdapter(1, 12));
            month1.setLabel("月");
            month1.setCyclic(true);
            month1.addScrollingListener(scrollListener);
            day1 = (WheelView) view.findViewById(R.id.da);
            initDay1(curYear, curMonth);
            day1.setLabel("日");
            day1.setCyclic(true);
            month1.setCurrentItem(curMonth - 1);
            day1.setCurrentItem(curDate - 1);
        } catch (Exception e) {

        }
        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices become 1-based numbers without padding; for example, month index 2 and
                // day index 4 give "3-5", and the label reads like "3-5-4-2".
                String str = (month.getCurrentItem() + 1) + "-"
                        + (day.getCurrentItem() + 1);
                String str2 = (month1.getCurrentItem() + 1) + "-"
                        + (day1.getCurrentItem() + 1);
                textfwdate.setText(str + "-" + str2);
                menuWindow.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12 and 30 for the others. Month 2 gets 29 when
     * year % 4 == 0 and 28 otherwise, so a year divisible by 4 gives 29.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    private void initDay(int year, int month) {
        // Shows days 1..n formatted with "%02d", so day 5 displays as "05".
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    private void initDay1(int year, int month) {
        day1.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    @Override
    public void updata(Object data) {

    }

    /**
     * When either month wheel stops, both day adapters are rebuilt from curYear and the selected
     * months; moving to index 1 (month 2) gives 28 or 29 days.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Refresh the day wheels to the length of the selected months
            int n_month = month.getCurrentItem() + 1;
            initDay(curYear, n_month);
            int n_month1 = month1.getCurrentItem() + 1;
            initDay1(curYear, n_month1);

        }
    };
    /**
     * Set in getDataPick before any scroll can happen; there is no year wheel, so every month is
     * measured in the current year.
     */
    int curYear;

}
