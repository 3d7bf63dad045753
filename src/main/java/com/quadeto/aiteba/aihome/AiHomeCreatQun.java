/*
 * First step of group creation: a screen with a back button, a group head image view and a
 * group-name field. The next button opens AiHomeCreatQunNotice and passes the typed name as the
 * "qunname" extra.
 */
package com.quadeto.aiteba.aihome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.myImageView;
import com.quadeto.aiteba.R;

public class AiHomeCreatQun extends AiteFatherActivity {

	TextView title;
	ImageView backbtn;
	private EditText edit_qunname;
	private Button nextbtn;
	private myImageView Image;

	/**
	 * Required by the parent activity; this screen ignores the argument.
	 */
	@Override
	public void updata(Object o) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_creat_qun);
		//初始化
		init();
	}

	public void init() {
		backbtn = (ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView)findViewById(R.id.title);
		title.setText("创建群组");
		
		Image = (myImageView)findViewById(R.id.Image_qunhead);
		edit_qunname = (EditText)findViewById(R.id.edit_qunname);
		nextbtn = (Button)findViewById(R.id.nextbtn);
		nextbtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// the is passed as the Intent's context. The name is sent exactly as typed,
				// including empty text, with no check.
				Intent intent = new Intent(the,AiHomeCreatQunNotice.class);
				intent.putExtra("qunname", edit_qunname.getText().toString());
				startActivity(intent);		
			}
		});
	}
	
}
