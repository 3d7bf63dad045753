/*
 * Second step of group creation: reads the group name passed in the "qunname" extra and shows a
 * back button, a title and a finish button. Pressing finish only makes the loading bar visible.
 */
package com.quadeto.aiteba.aihome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;

public class AiHomeCreatQunNotice extends AiteFatherActivity {

	TextView title;
	ImageView backbtn;
	private Button finishbtn;
	ProgressBar gressbar;
	Intent intent;
	String qunname;

	@Override
	public void updata(Object o) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_creat_quntwo);
		init();
	}

	public void init() {
		intent = getIntent();
		// qunname stays null when there is no intent or when the extra is absent.
		if(intent!=null){
			qunname = intent.getStringExtra("qunname");
		}
	backbtn = (ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView)findViewById(R.id.title);
		title.setText("创建群组");
		gressbar = (ProgressBar)findViewById(R.id.loading);
		finishbtn = (Button)findViewById(R.id.finishbtn);
		finishbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The loading bar becomes visible, and this handler does nothing else.
				gressbar.setVisibility(View.VISIBLE);
			}
		});
	}
	
}
