/*
 * Shows a two-row list and, on a tap, opens the matching message screen and closes itself.
 */
package com.quadeto.aiteba.chatlistmessge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.meui.AiMessgeConsult;
import com.quadeto.aiteba.meui.AiMessgeRecom;

/**
 * The message list: recommendations and consultations, each opening its screen.
 */
public class AiMseegeChatList extends AiteFatherActivity {

	/**
	 * Nothing is pushed to this screen, so the update hook does nothing.
	 */
	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messge_conlist);
		ListView list = (ListView) findViewById(R.id.chatlistview);
		// Row order here fixes the position test below: row 0 opens recommendations, and any other
		// row opens consultations.
		list.setAdapter(new ArrayAdapter<String>(the, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.title_activity_ai_recommend), getString(R.string.title_activity_ai_message_list) }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(the, position == 0 ? AiMessgeRecom.class : AiMessgeConsult.class));
				// Finishing here means back from the opened screen skips this list.
				finish();
			}
		});
	}
}
