package com.quadeto.aiteba.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quadeto.aiteba.R;

/**
 * The loading dialog and the value that marks the store side of the merchant screens.
 */
public class Common {
	/** storedoorsale / doororstore value of a store; any other value is a technician. */
	public static int storeservice = 2;

	/**
	 * The caller must dismiss the returned dialog. setCancelable(false) keeps back from closing
	 * it, so a missed dismiss leaves the spinner over the screen.
	 */
	public static Dialog ShowDialogLoad(Context context, int width) {
		View view = LayoutInflater.from(context).inflate(R.layout.ai_aihome_dialog_rotating, null);
		ImageView image = (ImageView) view.findViewById(R.id.imageroting);
		image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotating));
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
