/*
 * Shows the store service agreement; pressing its button opens AiMeUiAC with usertype 1 and
 * agreeAC 2, then closes this screen.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUiAC;
import com.quadeto.aiteba.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 商家入驻协议
 */
@ContentView(R.layout.activity_ai_meuistore_agreement)
public class AiMeUiStoreAgreement extends AiteFatherActivity {

	@ViewInject(R.id.substore)
	private Button substore;// 协议按钮

	@Override
	public void updata(Object o) {}

	private Intent intent;

	/**
	 * Read from the "storeac" extra, defaulting to -1 when the extra is absent.
	 */
	private int storeac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(),the);
		x.view().inject(this);
		intent = getIntent();
		if (intent != null) {
			storeac = intent.getIntExtra("storeac", -1);
		}
		iniTitleHead();
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("商家服务协议");
		// The button gets its active background and is enabled on every entry, so the agreement
		// can be accepted at once.
		substore.setBackgroundResource(R.drawable.btn_login_regist_delu);
		substore.setEnabled(true);
		substore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the intent in rather than building a new one, so any extras already on it
				// travel along with usertype and agreeAC.
				in.setClass(the, AiMeUiAC.class);
				in.putExtra("usertype", 1);
				in.putExtra("agreeAC", 2);
				startActivity(in);
				// Finishing removes the agreement from the back stack, so pressing back from
				// AiMeUiAC does not return here.
				finish();
			}
		});

	}

}
