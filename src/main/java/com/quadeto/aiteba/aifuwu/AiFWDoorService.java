/*
 * Books a home visit. It builds 48 half-hour labels, a row of seven day cells starting today, and
 * a slot grid. A tap on a slot is accepted only when isOpen finds the slot inside the window extra
 * and, for today, still ahead. Choosing a day clears the chosen slot. The address comes back from
 * AiFWDeletAdd with result code 3. Confirm needs both a slot and an address. NETOrder then posts
 * the user, service, address and date, builds an AiFWDoorBeen from the reply's body and path,
 * opens AiFwYuyuePay and closes this screen.
 */
package com.quadeto.aiteba.aifuwu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.AiFwTimeGridAdapter;
import com.quadeto.aiteba.aitebabeen.AiFWDoorBeen;
import com.quadeto.aiteba.aitebabeen.AiServceAddress;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Books a door service: a day of the coming week, a half-hour slot inside the technician's hours
 * (extra textfwshijian, "HH:mm-HH:mm"), an address from AiFWDeletAdd; the order goes to
 * addIndent.php and is paid on AiFwYuyuePay.
 */
public class AiFWDoorService extends AiteFatherActivity {
	/**
	 * REQUEST_ADDRESS is the request code for the address picker. FW_ADRESS_RESET is the result
	 * code the picker must answer with for an address to be taken. DAYS is the number of day
	 * cells.
	 */
	private static final int REQUEST_ADDRESS = 1, FW_ADRESS_RESET = 3, DAYS = 7;
	/**
	 * clock[i] holds i/2 hours and i%2*30 minutes, so index 19 is 09:30 and index 47 is 23:30.
	 */
	private final String[] clock = new String[48];
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private AiFwTimeGridAdapter timeAdapter;
	/**
	 * window holds the technician's hours as HH:mm-HH:mm. day holds the chosen yyyy-MM-dd date.
	 * slot holds the chosen HH:mm label and stays null until an open slot is tapped.
	 */
	private String window, day, slot;
	private AiServceAddress address;
	private TextView yuyuetime, yuyueadrss;
	private LinearLayout days;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_fuwu_yuyue);
		iniTitleHead();
		Intent intent = getIntent();
		window = intent.getStringExtra("textfwshijian");
		title = (TextView) findViewById(R.id.title);
		title.setText("预约上门服务");
		((TextView) findViewById(R.id.fwnamejia)).setText(intent.getStringExtra("fwtextname"));
		((TextView) findViewById(R.id.textfwprice1)).setText(intent.getStringExtra("fwtextprice"));
		String photo = intent.getStringExtra("fwphoto");
		if (photo != null && !photo.isEmpty())
			Picasso.with(the).load(photo).error(R.drawable.tupian_loding).into((ImageView) findViewById(R.id.imagefwphoto));
		yuyuetime = (TextView) findViewById(R.id.yuyuetime);
		yuyueadrss = (TextView) findViewById(R.id.yuyueadrss);
		for (int i = 0; i < clock.length; i++)
			clock[i] = String.format("%02d:%02d", i / 2, i % 2 * 30);
		day = dayFormat.format(new Date());
		timeAdapter = new AiFwTimeGridAdapter(the, clock, window);
		timeAdapter.setTime(day, day);
		GridView grid = (GridView) findViewById(R.id.gridfwtime);
		grid.setAdapter(timeAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closed slots only show a toast and leave the current choice unchanged.
				if (!isOpen(day, clock[position])) {
					Utils.Toast(the, "该时间段不可预约");
					return;
				}
				slot = clock[position];
				timeAdapter.setSelection(position);
				timeAdapter.notifyDataSetChanged();
				yuyuetime.setText(day + " " + slot);
			}
		});
		days = (LinearLayout) findViewById(R.id.fwtimeView);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			// Each cell captures its own final date. The calendar then moves forward one day, so
			// the cells run from today through six days ahead.
			final String date = dayFormat.format(calendar.getTime());
			TextView cell = new TextView(the);
			// substring(5) drops the year and its dash, leaving MM-dd.
			cell.setText(date.substring(5));
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 20, 0, 20);
			cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectDay(date, v);
				}
			});
			days.addView(cell);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// This must run after the cells are added, because selectDay recolours the children of
		// days. It highlights the first cell, which is today.
		selectDay(day, days.getChildAt(0));
		findViewById(R.id.yuyuerela).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(the, AiFWDeletAdd.class), REQUEST_ADDRESS);
			}
		});
		((Button) findViewById(R.id.fwconfrim)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (slot == null)
					Utils.Toast(the, "请选择预约时间");
				else if (address == null)
					Utils.Toast(the, "请选择服务地址");
				else
					NETOrder();
			}
		});
	}

	/**
	 * Sets the day and clears the slot and the shown time, because a slot belongs to the
	 * previously chosen day. It then highlights only the tapped cell and clears the grid selection
	 * with -1.
	 */
	private void selectDay(String date, View cell) {
		day = date;
		slot = null;
		yuyuetime.setText("");
		for (int i = 0; i < days.getChildCount(); i++) {
			TextView t = (TextView) days.getChildAt(i);
			t.setTextColor(t == cell ? Color.WHITE : Color.parseColor("#323232"));
			t.setBackgroundColor(t == cell ? Color.parseColor("#85c949") : Color.parseColor("#ececec"));
		}
		timeAdapter.setTime(date, date);
		timeAdapter.setSelection(-1);
		timeAdapter.notifyDataSetChanged();
	}

	/** A slot is open when it lies in the technician's hours and, today, is still ahead. */
	boolean isOpen(String date, String time) {
		// Both ends of the window are inclusive. When start is not before end, the window wraps
		// past midnight. For example, 22:00-02:00 accepts 23:30 and 01:00 but rejects 12:00.
		int t = minutes(time), start = minutes(window.split("-")[0]), end = minutes(window.split("-")[1]);
		boolean inWindow = start < end ? t >= start && t <= end : t >= start || t <= end;
		if (!inWindow)
			return false;
		if (!date.equals(dayFormat.format(new Date())))
			return true;
		Calendar now = Calendar.getInstance();
		// For today the slot must be strictly after the current minute, so at 14:30 the 14:30 slot
		// is closed and 15:00 is open.
		return t > now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

	private static int minutes(String hhmm) {
		// Trimming lets a window such as "08:00 - 18:00" work, since splitting on "-" leaves
		// spaces around each part.
		String[] parts = hhmm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An address is taken only with result code 3 and data. Any other return keeps the
		// previous address.
		if (resultCode == FW_ADRESS_RESET && data != null) {
			address = (AiServceAddress) data.getSerializableExtra("adressfw");
			if (address != null)
				yuyueadrss.setText(address.getUname() + " " + address.getContact() + "\n" + address.getAddress());
		}
	}

	private void NETOrder() {
		dialog = Common.ShowDialogLoad(the, w);
		AjaxParams orderParams = new AjaxParams();
		orderParams.put("upk", SPUtils.get(the, "userpk", "").toString());
		orderParams.put("spk", SPUtils.get(the, "fwpk", "").toString());
		orderParams.put("apk", "" + address.getPk1());
		// The server receives the day and slot joined by a space, in the form yyyy-MM-dd HH:mm.
		orderParams.put("sdate", day + " " + slot);
		orderParams.put("token", SPUtils.get(the, "usertoken", "").toString());
		fh.post(Keywords.AISERVICE_CENTER_ORDER, orderParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(t.toString());
					// An integer 0 body means the booking was refused. Otherwise body is read as
					// an object.
					if (json.get("body").equals(0)) {
						Utils.Toast(the, "预约失败");
						return;
					}
					JSONObject body = json.getJSONObject("body");
					JSONArray path = json.getJSONArray("path");
					AiFWDoorBeen been = new AiFWDoorBeen();
					been.setPk(body.getString("pk"));
					been.setIdNumber(body.getString("idNumber"));
					been.setRname(body.getString("rname"));
					// The first entry of path prefixes rimg, and the second prefixes simg.
					been.setRimg(path.getString(0) + body.getString("rimg"));
					been.setLname(body.getString("lname"));
					been.setLadd(body.getString("ladd"));
					been.setLcontact(body.getString("lcontact"));
					been.setSimg(path.getString(1) + body.getString("simg"));
					been.setSname(body.getString("sname"));
					been.setSprice(body.getString("sprice"));
					Intent pay = new Intent(the, AiFwYuyuePay.class);
					pay.putExtra("indexactivity", 2);
					pay.putExtra("doorsbeen", been);
					startActivity(pay);
					// Closing this screen means leaving the payment screen does not return to the
					// filled booking form.
					finish();
				} catch (Exception e) {
					// A missing key or a malformed reply lands here and is reported as a booking
					// failure.
					Utils.Toast(the, "预约失败");
				}
			}
		});
	}
}
