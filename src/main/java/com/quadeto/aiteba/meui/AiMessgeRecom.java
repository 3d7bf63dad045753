/*
 * An activity that shows a titled list of 20 generated rows and returns to AiMseegeChatList when
 * its back button is pressed. onCreate sets the layout, fills sultlist and then calls init. init
 * looks up the header views, makes them visible, wires the back button and binds the list to an
 * XXListRecomAdapter. The list must be filled before init runs, because the adapter is given that
 * same list.
 */
package com.quadeto.aiteba.meui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.XXListRecomAdapter;
import com.quadeto.aiteba.chatlistmessge.AiMseegeChatList;

import java.util.ArrayList;
import java.util.List;

/*
 * 推荐
 */
public class AiMessgeRecom extends AiteFatherActivity{
	/**
	 * Holds this activity so the anonymous click listener and the adapter can use it as their
	 * Context.
	 */
	AiMessgeRecom the = this;
	private List<String> sultlist = new ArrayList<String>();
	private TextView title;
	private ImageView chatlisticon;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private RelativeLayout relative;
	private ImageView backbtn;
	private ListView Conlist;
	
	private XXListRecomAdapter messgeadapter;
	 int i = 0 ;
	/*@初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because every findViewById there searches it.
		setContentView(R.layout.activity_fj_qunlist);
		
		
		// Adds 20 labels, each ending in a number from 0 to 19.
		for (int i = 0 ; i < 20; i++) {
			sultlist.add("旺仔玩节操" + i);
		}
			
		init();
		
	}

	private void init() {
		// If a lookup or cast throws, the steps after it are skipped and onCreate still returns
		// normally.
		try{
			title = (TextView)findViewById(R.id.title);
			title.setText("艾特推荐");
			title.setTextColor(Color.parseColor("#85c949"));
			
			chatlisticon = (ImageView)findViewById(R.id.chatlisticon);
			
			layout1 = (LinearLayout)findViewById(R.id.comm_xian1);
			layout2 = (LinearLayout)findViewById(R.id.comm_xian2);
			relative = (RelativeLayout)findViewById(R.id.common_title_two_btn_rl);
			
			// Forces the two line layouts and the title bar container to be visible, whatever the
			// layout itself sets.
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			relative.setVisibility(View.VISIBLE);
			
			backbtn = (ImageView)findViewById(R.id.backbtn);
			BTback(backbtn);
			Conlist = (ListView)findViewById(R.id.listXXConAdapter);
			
			messgeadapter = new XXListRecomAdapter(sultlist, the);
			// The divider height is not changed here, so the ListView keeps its default row
			// separators.
			Conlist.setAdapter(messgeadapter);
			
		}catch(Exception ex){
			
		}
	
	}

	/**
	 * This screen ignores any subject passed in, so watcher notifications change nothing here.
	 */
	@Override
	public void updata(Object subject) {
		
	}
	/* 返回
	 */
	public void BTback(ImageView button){
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back by starting AiMseegeChatList as a new activity, then finishing this
				// one so it leaves the stack.
				Intent intent = new Intent(the,AiMseegeChatList.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
