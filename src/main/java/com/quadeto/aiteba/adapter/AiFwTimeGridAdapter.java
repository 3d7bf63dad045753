/*
 * Colours a fixed grid of 48 time-slot cells for booking a service on a chosen day. Each cell's
 * label comes from clock. getView strips '-', spaces and ':' so times and dates compare as plain
 * integers. It then weighs the slot against the service window timefwjishi, the chosen date
 * against today, and, on today, the slot against the time taken at construction. Cells end up
 * green with white text when selected, light grey #ececec when offered, or grey otherwise.
 * setSelection and setTime feed that state, and setTime must run before the grid draws.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.aiteba.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AiFwTimeGridAdapter extends BaseAdapter {

 Context context;
 /**
  * A "start-end" window such as "09:00-18:00", which compares as 900 against 1800; both ends and
  * every clock entry must be numeric once stripped.
  */
 private String timefwjishi;
 String[] clock;
 int width, height;
 String itemString;
 /**
  * -1 means no cell is selected; setSelection stores a position that getView colours green on its
  * next redraw.
  */
 int itemCheck = -1;
 int miu = 0;
 private String time;
 /**
  * Taken once at construction, so time and today's date stay as they were when the adapter was
  * built.
  */
 private Date datetime = new Date(System.currentTimeMillis());
 private SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm");
 private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
 private String Systime;
 private String texttime;

 public AiFwTimeGridAdapter(Context context, String[] clock, String fwjishi) {
  this.context = context;
  this.clock = clock;
  this.timefwjishi = fwjishi;
  WindowManager wm = (WindowManager) context

    .getSystemService(Context.WINDOW_SERVICE);

  // Screen width in pixels, used to size each cell to about a sixth of it.
  width = wm.getDefaultDisplay().getWidth();
  height = wm.getDefaultDisplay().getHeight();
  time = sdftime.format(datetime);
 }

 public void setSelection(int pos) {
  this.itemCheck = pos;

 }

 public void setTime(String systime, String time) {
  // Systime always becomes today's date from datetime, and the systime argument is not read.
  // texttime is the chosen date in the same yyyy-MM-dd form.
  Systime = sdf1.format(datetime);
  texttime = time;
 }

 @Override
 public int getCount() {
  // Always 48 cells, so clock needs at least 48 entries or getView reads past its end.
  return 48;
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
 public View getView(final int position, View convertView, ViewGroup parent) {

  ViewHolder viewHolder;
  if (convertView == null) {
   convertView = LayoutInflater.from(context).inflate(
     R.layout.activity_fuwu_adapter_fwtime, null);
   viewHolder = new ViewHolder();
   viewHolder.texttimefw = (TextView) convertView
     .findViewById(R.id.texttimefw);

   convertView.setTag(viewHolder);
  } else {
   viewHolder = (ViewHolder) convertView.getTag();
  }

  viewHolder.texttimefw.setGravity(Gravity.CENTER);
  try {
   // Square cells of width/6 - 26 pixels; on a 1080-pixel screen that is 180 - 26 = 154.
   LinearLayout.LayoutParams viewtext = new LinearLayout.LayoutParams(width / 6 - 26, width / 6 - 26);

   viewHolder.texttimefw.setLayoutParams(viewtext);

  } catch (Exception e) {
  }
   viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
  viewHolder.texttimefw.setText(clock[position]);
  // A start earlier than the end, e.g. 900 < 1800, is a window inside one day. The else branch
  // below handles a window such as "22:00-06:00", where 2200 is not below 600.
  if (Integer.valueOf(timefwjishi.split("-")[0].replaceAll("[-\\s:]", "")) < Integer
    .valueOf(timefwjishi.split("-")[1].replaceAll("[-\\s:]", ""))) {
   // The slot lies within the window, ends included: with 900-1800, "18:00" (1800) is inside and
   // "18:30" (1830) is not.
   if (Integer
     .valueOf(timefwjishi.split("-")[0].replaceAll("[-\\s:]", "")) <= Integer
     .valueOf(clock[position].replaceAll("[-\\s:]", ""))
     && Long.valueOf(timefwjishi.split("-")[1].replaceAll("[-\\s:]",
       "")) >= Integer
       .valueOf(clock[position].replaceAll("[-\\s:]", ""))) {
    // Dates stripped to yyyyMMdd numbers keep their order, so a larger number is a later day.
    if (Integer.valueOf(Systime.replaceAll("[-\\s:]", "")) < Integer
     .valueOf(texttime.replaceAll("[-\\s:]", ""))) {
     if (itemCheck == position) {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#84c949"));
      viewHolder.texttimefw.setTextColor(Color.WHITE);
     } else {
      try {
       java.util.Date sysdate = sdf1.parse(Systime);
       java.util.Date textdate = sdf1.parse(texttime);
       // Whole days between the chosen date and today: milliseconds divided by 86,400,000. A date
       // ten days out gives 10, so the cell is greyed and made unclickable.
       Long ab = (textdate.getTime() - sysdate.getTime())
         / (1000 * 60 * 60 * 24);
       if (ab > 7) {
        viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
        viewHolder.texttimefw.setClickable(false);
       } else {
        viewHolder.texttimefw.setBackgroundColor(Color
          .parseColor("#ececec"));
        viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));

       }

      } catch (ParseException e) {
       e.printStackTrace();
       Log.v("this", "    计算时间异常     " + e);

      }

     }
    } else if (Integer.valueOf(Systime.replaceAll("[-\\s:]", "")) > Integer
      .valueOf(texttime.replaceAll("[-\\s:]", ""))) {
     viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
     viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
    } else if (Integer.valueOf(time.replaceAll("[-\\s:]", "")) < Integer
      .valueOf(clock[position].replaceAll("[-\\s:]", ""))) {
     // The chosen date is today and the slot is later than the construction time, so the slot can
     // still be booked.
     if (itemCheck == position) {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#84c949"));
      viewHolder.texttimefw.setTextColor(Color.WHITE);
     } else {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#ececec"));
     }
    } else {
     // The chosen date is today, but the slot is at or before the construction time, so it is
     // greyed.
     viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
     viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
    }
   } else {
    // Outside the service window, on any date.
    viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
    viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
   }
  } else {
   // When the start is not earlier than the end, this test holds for slots from the end up to the
   // start, e.g. 600 to 2200 for "22:00-06:00".
   if (Integer
     .valueOf(timefwjishi.split("-")[1].replaceAll("[-\\s:]", "")) <= Integer
     .valueOf(clock[position].replaceAll("[-\\s:]", ""))
     && Integer.valueOf(timefwjishi.split("-")[0].replaceAll(
       "[-\\s:]", "")) >= Integer.valueOf(clock[position]
       .replaceAll("[-\\s:]", ""))) {
    if (Integer.valueOf(Systime.replaceAll("[-\\s:]", "")) < Integer
      .valueOf(texttime.replaceAll("[-\\s:]", ""))) {
     if (itemCheck == position) {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#84c949"));
      viewHolder.texttimefw.setTextColor(Color.WHITE);
     } else {
      try {
       java.util.Date sysdate = sdf1.parse(Systime);
       java.util.Date textdate = sdf1.parse(texttime);
       Long ab = (textdate.getTime() - sysdate.getTime())
         / (1000 * 60 * 60 * 24);
       // Here more than seven days out gives #ececec with clicks off, and up to seven days gives
       // grey.
       if (ab > 7) {
        viewHolder.texttimefw.setBackgroundColor(Color
          .parseColor("#ececec"));
        viewHolder.texttimefw.setClickable(false);
       } else {

        viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
        viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));

       }

      } catch (ParseException e) {
       e.printStackTrace();
       Log.v("this", "    计算时间异常     " + e);

      }

     }
    } else if (Integer.valueOf(timefwjishi.split("-")[1].replaceAll(
      "[-\\s:]", "")) <= Integer.valueOf(clock[position]
      .replaceAll("[-\\s:]", ""))
      && Integer.valueOf(timefwjishi.split("-")[0].replaceAll(
        "[-\\s:]", "")) >= Integer.valueOf(clock[position]
        .replaceAll("[-\\s:]", ""))) {
     if (itemCheck == position) {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#84c949"));
      viewHolder.texttimefw.setTextColor(Color.WHITE);
     } else {
      viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
      viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
     }
    } else {
     if (itemCheck == position) {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#84c949"));
      viewHolder.texttimefw.setTextColor(Color.WHITE);
     } else {
      viewHolder.texttimefw.setBackgroundColor(Color
        .parseColor("#ececec"));

     }

    }

   } else if (Integer.valueOf(Systime.replaceAll("[-\\s:]", "")) > Integer
     .valueOf(texttime.replaceAll("[-\\s:]", ""))
     || (Systime.equals(texttime) && Integer.valueOf(time.replaceAll("[-\\s:]", "")) >= Integer
       .valueOf(clock[position].replaceAll("[-\\s:]", "")))) {
    // Inside the window, but on a past date or earlier today: already gone.
    viewHolder.texttimefw.setBackgroundColor(Color.GRAY);
    viewHolder.texttimefw.setTextColor(Color.parseColor("#cdcdcd"));
   } else {
    if (itemCheck == position) {
     viewHolder.texttimefw.setBackgroundColor(Color.parseColor("#84c949"));
     viewHolder.texttimefw.setTextColor(Color.WHITE);
    } else {
     viewHolder.texttimefw.setBackgroundColor(Color.parseColor("#ececec"));

    }

   }
  }

  return convertView;
 }

 /**
  * Only stores a string for the caller; getView never reads it.
  */
 public String getItemString() {
  return itemString;
 }

 public void setItemString(String itemString) {
  this.itemString = itemString;
 }


 class ViewHolder {
  private TextView texttimefw;
 }

}
