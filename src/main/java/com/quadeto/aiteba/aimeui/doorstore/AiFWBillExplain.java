/*
 * Shows a fixed explanation screen for store bills: the layout comes from the class annotation,
 * and code only sets the title text.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import android.os.Bundle;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_ai_meui_storeexplain)
public class AiFWBillExplain extends AiteFatherActivity{

	@Override
	public void updata(Object t) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			Utils.BuildColor(getWindow(),the);
			// The xUtils inject call sets the annotated layout, so it must run before init looks
			// up the title view.
			x.view().inject(this);
			iniTitleHead();
			init();
	}
	private void init(){
		title = (TextView)findViewById(R.id.title);
		title.setText(R.string.store_dill_explain);
	}
}
