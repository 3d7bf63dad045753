/*
 * Lets the user pick an invitation day from a grid of the seven days starting today, and a
 * start–end time range from wheel pickers in a popup, then returns both to the caller. init builds
 * the day labels in listtime by walking year, month and date forward from today with the day count
 * from getCalendarAgin. Each grid tap goes through CalculationTimeCall, which turns the chosen
 * label back into a zero-padded yyyy-MM-dd string in currentDate. The popup's confirm button
 * writes "HH:mm-HH:mm" into textfwtimecall. The bottom button joins the two and finishes with
 * result code 12.
 */
package com.quadeto.aiteba.aifuwu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.aimeui.weightwheel.NumericWheelAdapter;
import com.quadeto.aiteba.aimeui.weightwheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择邀约时间
 * @tags 邀约时间
 */
@ContentView(R.layout.activity_ai_fuwu_placeordercalltime)
public class AiFWPlaceTimeCall extends AiteFatherActivity {

	@Override
	public void updata(Object obj) {

	}
	@ViewInject(R.id.gridfwtimecall)private GridView gridfwtimecall;
	@ViewInject(R.id.storefwtimecall)private LinearLayout storefwtimecall;
	@ViewInject(R.id.textfwtimecall)private TextView textfwtimecall;
	private WheelView hour,hour1;
	private WheelView mins,mins1;
	@ViewInject(R.id.placetimecallbtn)private Button placetimecallbtn;
	private DateadaterCall datecall;
	/**
	 * Taken once when the activity object is created; both datesum and CalculationTimeCall treat
	 * it as "today".
	 */
	Date datetime= new Date(System.currentTimeMillis());
	SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm");//设置时间的格式
	SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");//设置时间的格式
	/**
	 * Seven grid labels of the form "M月d日" with no zero padding, e.g. "3月5日"; the grid position
	 * indexes straight into this list.
	 */
	private List<String>listtime = new ArrayList<String>();
	/**
	 * Cursor used while building listtime; date is the day of the month, and all three are left
	 * one day past the last label.
	 */
	private int year,month,date;
	/**
	 * Holds today's yyyy-MM-dd after datesum, then the selected grid day's padded date after each
	 * CalculationTimeCall; the confirm button reads it.
	 */
	private String currentDate="";
	private boolean isLeapyear = false;  //是否为闰年
	/**
	 * Day count of the month the cursor is in; getDaysOfMonth writes it as well as returning it.
	 */
	private int daysOfMonth = 0;      //某月的天数
	private int eachDayOfWeek = 0;   //月中某份的星期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), this);
		x.view().inject(this.the);
		try {
			iniTitleHead();
			init();
		} catch (Exception e) {
			Utils.LogShow("   邀约选择时间      "+e);
		}
	}
	private void init(){
		title=(TextView)findViewById(R.id.title);
		title.setText("邀约时间");
		storefwtimecall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(getTimePick());
			}
		});
		// Each pass stores the current label and then advances one day, so the first label is
		// today. Starting on day 29 of a 30-day month gives days 29 and 30, then 1 to 5 of the
		// next month. After a month change at most six more labels follow and the day never
		// reaches 28 again, so the day count needs no reload for a plain month change.
		datesum();
		for(int i=0;i<7;i++){
			listtime.add(month+"月"+date+"日");
			date++;
			if(date>daysOfMonth){
				month++;
				date=1;
				if(month>12){
					year++;
					month=1;
					date=1;
					// On a year change, month 12 rolls to month 1 of the next year and the day
					// count is reloaded for it.
					getCalendarAgin(year, month);
				}
			}
		}
		datecall = new DateadaterCall();
		// Highlight and currentDate both start on position 0, today, so confirming without tapping
		// the grid still sends a padded date.
		datecall.setTextColor(0);
		CalculationTimeCall(0);
		gridfwtimecall.setAdapter(datecall);
		gridfwtimecall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				datecall.setTextColor(position);
				datecall.notifyDataSetChanged();
				CalculationTimeCall(position);
			}
		});
		placetimecallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in.setClass(the, AiFWStorePlaceOrderCall.class);
				// Result is currentDate plus a space plus whatever the time TextView shows, e.g.
				// "yyyy-MM-dd 09:00-10:30"; if no range was confirmed, it sends the view's current
				// text.
				in.putExtra("calltime", currentDate+" "+textfwtimecall.getText().toString());
				setResult(12, in);
				finish();
			}
		});
	}
	/**
	 * 时间计算
	 */
	private void datesum() {
		currentDate = sdfdate.format(datetime);
		// The three parts of the formatted string seed the year, month and day cursor; the month
		// and day parse to plain ints, so "03" becomes 3.
		year=Integer.parseInt(currentDate.split("-")[0]);
		month=Integer.parseInt(currentDate.split("-")[1]);
		date=Integer.parseInt(currentDate.split("-")[2]);
		getCalendarAgin(year,month);
	}
	/**
	 * 计算获取
	 * @param year
	 * @param month
	 */
    public void getCalendarAgin(int year,int month){
        isLeapyear = isLeapYear(year);              //检查为闰年还是平年
        daysOfMonth = getDaysOfMonth(isLeapyear,month);      //某月的总天数
    }
    /**
     * 判断是否为闰年
     *
     */
    public boolean isLeapYear(int year){
        // Gregorian rule: a century year is leap only when divisible by 400 (2000 yes, 1900 no);
        // other years are leap when divisible by 4.
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }
    /**
     * 算当月份有多少天
     * @return
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // For a month outside 1 to 12 no case matches, and the previous value of the field is
        // returned unchanged.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
                break;
        }
        return daysOfMonth;
    }
	PopupWindow menuWindow;
	/**
	 * 弹出菜单
	 */
	private void showPopwindow(View v){
		// Full width and content height. Each call builds a new window around a freshly inflated
		// picker view.
		menuWindow = new PopupWindow(v,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		// Setting a background drawable on a focusable PopupWindow lets a touch outside it or the
		// back key dismiss it.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0); 
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Cleared on every dismissal, whether by the confirm button, the cancel button or
				// an outside touch.
				menuWindow=null;
			}
		});
	}
	private View getTimePick(){
		// The hour and mins wheels set the start time, and hour1 and mins1 set the end time. The
		// fields are reassigned on every call, so the click handlers always read the wheels of the
		// current popup.
		View timepickerview = LayoutInflater.from(the).inflate(R.layout.timepick, null);
		hour = (WheelView)timepickerview.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel("时");
        hour.setCyclic(true);
        mins = (WheelView)timepickerview.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel("分");
        mins.setCyclic(true);
		hour1 = (WheelView)timepickerview.findViewById(R.id.hour1);
        hour1.setAdapter(new NumericWheelAdapter(0, 23));
        hour1.setLabel("时");
        hour1.setCyclic(true);
        mins1 = (WheelView)timepickerview.findViewById(R.id.mins1);
        mins1.setAdapter(new NumericWheelAdapter(0, 59));
        mins1.setLabel("分");
        mins1.setCyclic(true);
        Button bt = (Button) timepickerview.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				String timestart="";
				String timeend="";
				// The four branches zero-pad whichever part is below 10, e.g. hour 9 and minute 5
				// give "09:05", and hour 14 and minute 30 give "14:30"; the end time below uses
				// the same scheme.
				if(hour.getCurrentItem()<10&&mins.getCurrentItem()<10){
					timestart="0"+hour.getCurrentItem()+":"+"0"+mins.getCurrentItem();
				}else if(hour.getCurrentItem()<10&&mins.getCurrentItem()>=10){
					timestart="0"+hour.getCurrentItem()+":"+mins.getCurrentItem();
				}else if(hour.getCurrentItem()>=10&&mins.getCurrentItem()<10){
					timestart=hour.getCurrentItem()+":"+"0"+mins.getCurrentItem();
				}else{
					timestart=hour.getCurrentItem()+":"+mins.getCurrentItem();
				}
				if(hour1.getCurrentItem()<10&&mins1.getCurrentItem()<10){
					timeend="0"+hour1.getCurrentItem()+":"+"0"+mins1.getCurrentItem();
				}else if(hour1.getCurrentItem()<10&&mins1.getCurrentItem()>=10){
					timeend="0"+hour1.getCurrentItem()+":"+mins1.getCurrentItem();
				}else if(hour1.getCurrentItem()>=10&&mins1.getCurrentItem()<10){
					timeend=hour1.getCurrentItem()+":"+"0"+mins1.getCurrentItem();
				}else{
					timeend=hour1.getCurrentItem()+":"+mins1.getCurrentItem();
				}
				// Only the label changes here; the range reaches the caller when the bottom button
				// is pressed.
				textfwtimecall.setText(timestart+"-"+timeend);
                menuWindow.dismiss();
            }
        });
        Button cancel = (Button) timepickerview.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
		return timepickerview;
	}
	/**
	 * 获取时间
	 */
	private void CalculationTimeCall(int position){
		// Trace for label "1月5日" when today's month is 12: 1 < 12 raises the year by one, giving
		// "Y-1月5日". Replacing 月 gives "Y-1-5日", and dropping the last character (日) gives "Y-1-5".
		// Both the month and the day have one digit, so the result is "Y-01-05".
		String dateitem=listtime.get(position);
		//列表跨年时, 月份小于今天月份的日期属于下一年
		String today=sdfdate.format(datetime);
		int itemyear=Integer.parseInt(today.split("-")[0]);
		if(Integer.parseInt(dateitem.split("月")[0])<Integer.parseInt(today.split("-")[1])){
			itemyear++;
		}
		String yearsitem=itemyear+"-"+dateitem;
		yearsitem=yearsitem.replaceAll("月", "-");
		String nametime=yearsitem.substring(0,yearsitem.length()-1);
		// The four branches pad a one-digit month, a one-digit day, or both; two-digit parts are
		// kept as they are.
		if(nametime.split("-")[1].length()>1&&nametime.split("-")[2].length()>1){
			nametime=nametime.split("-")[0]+"-"+nametime.split("-")[1]+"-"+nametime.split("-")[2];
		}else if(nametime.split("-")[1].length()==1&&nametime.split("-")[2].length()==1){
			nametime=nametime.split("-")[0]+"-0"+nametime.split("-")[1]+"-0"+nametime.split("-")[2];
		}else if(nametime.split("-")[1].length()>1&&nametime.split("-")[2].length()==1){
			nametime=nametime.split("-")[0]+"-"+nametime.split("-")[1]+"-0"+nametime.split("-")[2];
		}else if(nametime.split("-")[1].length()==1&&nametime.split("-")[2].length()>1){
			nametime=nametime.split("-")[0]+"-0"+nametime.split("-")[1]+"-"+nametime.split("-")[2];
		}
		currentDate=nametime;
	};
	/**
	 * 日期
	 */
	private class DateadaterCall extends BaseAdapter{
		int pos=-1;
		public void setTextColor(int positem){
			pos=positem;
		}
		@Override
		public int getCount() {
			return listtime.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHanlder handlder=null;
			// Recycled cells keep their holder in the view tag, so the TextView lookup happens
			// once per inflated cell.
			if (convertView==null) {
				handlder=new ViewHanlder();
				convertView = LayoutInflater.from(the).inflate(R.layout.activity_ai_fuwu_timetextview, null);
				handlder.texttime = (TextView)convertView.findViewById(R.id.textseventime);
				convertView.setTag(handlder);
			}else{
				handlder=(ViewHanlder)convertView.getTag();
			}
			handlder.texttime.setText(listtime.get(position));
			if(pos==position){
				handlder.texttime.setTextColor(Color.parseColor("#85c949"));
			}else{
				handlder.texttime.setTextColor(Color.parseColor("#323232"));
			}
			return convertView;
		}
		
	}
	/**
	 * Holder stored as the grid cell's tag so getView can reach the label without searching the
	 * view tree again.
	 */
	class ViewHanlder{
		private TextView texttime;
	}
}
