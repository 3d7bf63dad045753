/*
 * Base activity that each screen extends. onCreate records the screen size in w and h, makes sure
 * an Intent exists, and registers the instance in the application's list and in its map under the
 * class name; onDestroy removes both entries. Subclasses share one FinalHttp and one AjaxParams,
 * and get helpers for the title bar, preferences, navigation, phone checks, list sizing and
 * copying a picked picture to the cache. CancelDialog builds a one-button dialog and leaves its
 * text and button in fields, which reportAgain then fills, and postChange wraps a POST in the
 * loading dialog.
 */
package com.quadeto.AiteFather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.Aitewatche.Iwatcher;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base of the app's activities, the twin of AiteFragment: one Intent, one request and its
 * parameters per screen, the title bar and the result dialog.
 */
public abstract class AiteFatherActivity extends FragmentActivity implements Iwatcher {
	public boolean listflag = true;
	public AjaxParams params = new AjaxParams();
	public FinalHttp fh = new FinalHttp();
	/**
	 * Created in onCreate only when still null, so a value a subclass set earlier is kept.
	 */
	public Intent in;
	public AiteFatherActivity the;
	/**
	 * Screen width and height in pixels, read in onCreate; w sizes the loading dialog and h sets
	 * the width of CancelDialog.
	 */
	public int w, h;
	/**
	 * textdialog, like butlogin, is reassigned by each CancelDialog call, so both point at the
	 * latest dialog.
	 */
	public TextView title, texticon, textdialog;
	public View backbtn, rightbtn;
	public Button butlogin;
	public List<AiteFatherActivity> activitylist = new ArrayList<AiteFatherActivity>();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		if (in == null)
			in = new Intent();
		the = this;
		Appdb.getApplication().list.add(this);
		// Keyed by class name, so a second live instance of the same class replaces the first
		// one's entry.
		Appdb.getApplication().map.put(getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		Appdb.getApplication().list.remove(this);
		Appdb.getApplication().map.remove(getClass().getName());
		super.onDestroy();
	}

	/** The title bar of the screens that include it: the right text and the back arrow. */
	public void iniTitleHead() {
		texticon = (TextView) findViewById(R.id.texticon);
		View back = findViewById(R.id.backbtn);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
	}

	/** The common title bar: title, back arrow and right text. */
	public void initTitleBar() {
		title = (TextView) findViewById(R.id.common_title_middle_tv);
		backbtn = findViewById(R.id.iv_title_back);
		rightbtn = findViewById(R.id.common_title_right_tv);
	}

	public String spget(String key) {
		return SPUtils.get(this, key, "").toString();
	}

	public void spset(String key, String value) {
		SPUtils.put(this, key, value);
	}

	public void DataBT(ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void ImageBT(ImageView imageView, final Class<?> act) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RedictPage(the, act);
			}
		});
	}

	public void RedictPage(Context context, final Class<?> act) {
		try {
			Intent intent = new Intent(context, act);
			// Every page opened this way carries the extra "bcity" set to true.
			intent.putExtra("bcity", true);
			startActivity(intent);
		} catch (Exception e) {
			// A start that fails, such as one for an activity absent from the manifest, is logged
			// instead of thrown.
			Log.v("this", "tiaozhuan    " + e);
		}
	}

	public boolean isPhoneNumberValid(String phone) {
		// Eleven digits, with 1 first and 3 to 9 second: "13912345678" passes, "12912345678" fails
		// on its second digit, and null returns false before any matching.
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, with no recycled view, and measured at unspecified size, so
			// this costs one getView call per row.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// Row heights plus one divider between each pair: three rows of 100px with 2px dividers
		// give 300 + 2 × 2 = 304px.
		lp.height = total + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(lp);
	}

	/** Copies a picture the user picked (the result's Uri) into the cache, for an upload. */
	public File savePicked(Intent data, String name) throws IOException {
		// The same name gives the same cache file, so a later pick overwrites an earlier one.
		File file = new File(getCacheDir(), name);
		InputStream is = getContentResolver().openInputStream(data.getData());
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0)
			out.write(buf, 0, n);
		out.close();
		is.close();
		return file;
	}

	public Dialog CancelDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_ai_orderdialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		final AlertDialog dialog1 = builder.create();
		dialog1.setView(view);
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();
		Window window = dialog1.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.9f;
		// Half the screen height in pixels: with h 1920 the dialog is 960px wide.
		lp.width = h / 2;
		window.setAttributes(lp);
		// Hides the two other buttons, leaving butlogin as the only one, and by default it only
		// dismisses.
		view.findViewById(R.id.dialogque).setVisibility(View.GONE);
		view.findViewById(R.id.dialogcancel).setVisibility(View.GONE);
		butlogin = (Button) view.findViewById(R.id.butlogin);
		textdialog = (TextView) view.findViewById(R.id.textdialog);
		textdialog.setGravity(Gravity.CENTER);
		textdialog.setTextSize(17.0f);
		textdialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 300));
		butlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		return dialog1;
	}

	/** A payment went through but the server was not told: says so, and its button tells it again. */
	public void reportAgain(final Runnable report) {
		final Dialog dialog = CancelDialog();
		textdialog.setText("付款成功，但状态未能提交，请重试");
		butlogin.setText("重试");
		butlogin.setVisibility(View.VISIBLE);
		// Replaces CancelDialog's dismiss-only listener, so the tap both closes the dialog and
		// runs report again.
		butlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				report.run();
			}
		});
	}

	/** Posts a change with the loading dialog up: a true body runs done, any other answer shows failed. */
	public void postChange(String url, AjaxParams params, final String failed, final Runnable done) {
		// The loading dialog is sized from the screen width, and both callbacks dismiss it before
		// anything else.
		final Dialog dialog = Common.ShowDialogLoad(the, w);
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				// A transport failure shows the generic network error rather than the caller's
				// failed text.
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				try {
					// Only a JSON answer whose "body" is true runs done: {"body":true} runs it,
					// while {"body":false}, a missing key or text that is not JSON all fall
					// through to the failed toast.
					if (new JSONObject(t.toString()).getBoolean("body")) {
						done.run();
						return;
					}
				} catch (Exception e) {
				}
				Utils.Toast(the, failed);
			}
		});
	}
}
