/*
 * Settings screen whose five rows open the about screen and the guidance screen, a feedback
 * dialog, a cache-clearing sheet and a logout sheet. onCreate sets the layout and calls
 * iniTitleHead before init, which looks up the rows and gives each one the same dispatcher; the
 * dispatcher switches on the clicked view's id. The feedback dialog stores its text box in the
 * edituseback field, and the send handler reads it from there when it posts to the server. The
 * stored user key and token are read from SPUtils only at send time. Logout overwrites the stored
 * user id and restarts the login screen in a fresh task.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.ailongin.AiLogin;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.FileSizeUtil;
import com.quadeto.selector.ActionSheetDialog;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AiMeUiSet extends AiteFatherActivity {
	int h;
	int w;
	private LinearLayout relameabout;
	private LinearLayout relameuser;
	private LinearLayout relamezhidao;
	private LinearLayout relaclear;
	private LinearLayout relamequit;
	private TextView aitemeclear;
	private Button btsend;
	private EditText edituseback;
	private String size;
	private BitmapUtils bitmapUtils;
	private Dialog dialog;
	AiteMain_Activity quitactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_set);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		// Image cache rooted at the sdcard folder; the cache sheet clears both its disk and its
		// memory layers.
		bitmapUtils = new BitmapUtils(the, "/mnt/sdcard/aiteba");
		iniTitleHead();
		init();
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		//关于我们
		relameabout = (LinearLayout) findViewById(R.id.relameabout);
		relameuser = (LinearLayout) findViewById(R.id.relameuser);
		relamezhidao = (LinearLayout) findViewById(R.id.relamezhidao);
		relaclear = (LinearLayout) findViewById(R.id.relameclear);
		relamequit = (LinearLayout) findViewById(R.id.relamequit);
		// Each row gets the same kind of listener and the row's layout id picks the action, so a
		// new row needs both a call here and a case in OnRelaClick.
		OnRelaClick(relamezhidao);
		OnRelaClick(relameuser);
		OnRelaClick(relameabout);
		OnRelaClick(relaclear);
		OnRelaClick(relamequit);
		aitemeclear = (TextView) findViewById(R.id.aitemeclear);
		File file = the.getFilesDir();
		file.toString();
		size = FileSizeUtil.getAutoFileOrFilesSize("/mnt/sdcard/aiteba");
		aitemeclear.setText("清除缓存");
	}

	/**
	 * The about row starts a new Intent, while the guidance row retargets the inherited in Intent
	 * and starts it; ids with no case do nothing.
	 */
	public void OnRelaClick(LinearLayout layout) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.relameabout:
					Intent intent = new Intent(the, AiMeUiAbout.class);
					startActivity(intent);
					break;
				case R.id.relamezhidao:
					in.setClass(the, AiMeUiGuidance.class);
					startActivity(in);
					break;
				case R.id.relameuser:
					USRdialog();
					break;
				case R.id.relameclear:
					iamgeDialog();
					break;
				case R.id.relamequit:
					quitDialog();
					break;
				default:
					break;
				}

			}
		});
	}

	@SuppressLint("NewApi")
	public void USRdialog() {
		View v = LayoutInflater.from(the).inflate(
				R.layout.activity_ai_meui_usedilog, null);
		// The themed two-argument Builder is what the NewApi suppression on this method covers.
		AlertDialog.Builder builder = new AlertDialog.Builder(the,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		final AlertDialog dialog = builder.create();
		dialog.setView(v);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.9 leaves the whole dialog window slightly see-through.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		Button bt1 = (Button) v.findViewById(R.id.button1);
		edituseback = (EditText) v.findViewById(R.id.edituseback);
		edituseback.setTextColor(Color.parseColor("#323232"));
		// Caps feedback at 400 characters; typed or pasted text beyond that is dropped.
		edituseback.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				400) });
		edituseback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the send button between two drawables depending on whether any text is
				// present. btsend is assigned further down, but this runs only on later edits,
				// after USRdialog has returned.
				int cout = edituseback.getText().length();
				if (cout > 0) {
					btsend.setBackgroundResource(R.drawable.btn_login_relv);
				} else {
					btsend.setBackgroundResource(R.drawable.fw_add_qued);
				}
			}
		});

		btsend = (Button) v.findViewById(R.id.btsend);

		// One listener method serves both buttons, and the view id decides whether to send or just
		// close.
		BTSend(btsend, dialog);
		BTSend(bt1, dialog);
	}

	public void BTSend(Button button, final AlertDialog dialog) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btsend:
					NETFeedBack(dialog);
					break;
				case R.id.button1:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	//用户意见反馈
	private void NETFeedBack(final AlertDialog dialog) {
		// Sends the user key, the typed text and the token; a key missing from SPUtils is sent as
		// an empty string.
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("upk",
				SPUtils.get(the, "userpk", "").toString());
		params.put("ftext", edituseback.getText().toString());
		params.put("token",SPUtils.get(the, "usertoken", "").toString());
		fh.post(Keywords.COMMON + "feedbackController/addFeedback.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request is only logged, so the dialog stays open with its text and the
				// user can press send again.
				Log.v("this", "   反馈失败      " + strMsg);
			};

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response.toString());
					// The server answers with a boolean body: true shows a thanks toast and closes
					// the dialog, false keeps the dialog open with a failure toast. A missing or
					// non-boolean body throws JSONException, which is only printed.
					if (object.getBoolean("body")) {
						Toast.makeText(the, "感谢你的意见", Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();
					} else {
						Utils.Toast(the,"反馈失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void cleanInternalCache(Context context) {
		Log.v("this", "sdad 缓存1111111       "+context.getCacheDir().toString());
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * Deletes only the direct children; File.delete fails on a non-empty subdirectory, so nested
	 * folders and their files stay.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	private void iamgeDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Shows the inherited CancelDialog as a notice first and keeps it in
							// the dialog field, then clears both the ImageLoader and the
							// BitmapUtils caches, disk and memory.
							dialog = CancelDialog();
							textdialog.setText("已清空缓存");
							butlogin.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().clearDiscCache();
							ImageLoader.getInstance().clearMemoryCache();
							bitmapUtils.clearDiskCache();
							bitmapUtils.clearMemoryCache();
							aitemeclear.setText("清除缓存");
						}
					}).show();
	}

	//退出登录
	private void quitDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("退出登录", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Marks the user as logged out by writing "0" to userID.
							SPUtils.put(the, "userID", "0");
							Intent intent = new Intent(the,AiLogin.class);
							// NEW_TASK with CLEAR_TASK empties the whole task, main screen
							// included, so pressing back on the login screen cannot return here;
							// finish() ends this activity as well.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
					}).show();
	}

	/**
	 * Overrides the parent hook with an empty body; this screen updates its views in its own
	 * callbacks instead.
	 */
	@Override
	public void updata(Object result) {
	}
}
