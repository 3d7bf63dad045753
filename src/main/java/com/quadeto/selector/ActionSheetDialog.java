/*
 * builder inflates the sheet and creates the dialog, addSheetItem appends one text row per choice,
 * and show displays it. builder must run first, since every other method uses the dialog and
 * content it creates.
 */
package com.quadeto.selector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.aiteba.R;

/**
 * A sheet of choices at the bottom of the screen, with a cancel line under them.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel closes the sheet without calling any listener.
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		// The sheet is pinned to the bottom and stretched to the full screen width.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// which is counted before the row is added, so numbering starts at 1: the first item
		// reports 1, the second 2.
		final int which = content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Padding is in pixels, not dp.
		item.setPadding(0, 30, 0, 30);
		// A null color falls back to blue.
		item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener runs before the sheet closes, and a null listener just closes it.
				if (listener != null)
					listener.onClick(which);
				dialog.dismiss();
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
