/*
 * Shows the technician agreement and, once it is confirmed, opens AiMeUiAC and closes itself. The
 * "doorac" value this screen received, or -1 when it is missing, is passed on as "agreeAC".
 */
package com.quadeto.aiteba.aimeui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**摩要-技师协议界面
 */
@ContentView(R.layout.activity_ai_meuijishi_agreement)
public class AiMeUiJiShiAgree extends AiteFatherActivity {

	private int doorindex;
	@ViewInject(R.id.scrollView1)
	ScrollView scrollView1;
	@ViewInject(R.id.fwconfrim)
	Button fwconfrim;
	private Intent intent;
	@Override
	public void updata(Object arg) {
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		// Binds the layout from @ContentView and fills the @ViewInject fields; it has to run
		// before init touches fwconfrim.
		x.view().inject(this);
		intent=getIntent();
		if (intent!=null) {
			doorindex=intent.getIntExtra("doorac", -1);
		}
		iniTitleHead();
		init();
		
	}
	public void init(){
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.title_jishiagreement);
		
		fwconfrim.setBackgroundResource(R.drawable.btn_login_regist_delu);
		fwconfrim.setEnabled(true);
		fwconfrim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in.setClass(the, AiMeUiAC.class);
				// The shared intent "in" from the base activity is reused, and finish keeps the
				// agreement screen out of the back stack.
				in.putExtra("agreeAC", doorindex);
				startActivity(in);
				finish();
			}
		});
	}
	
}
