/*
 * Shows the static guide layout under a title from the meui_set_zhidao string, after the base
 * activity's header setup.
 */
package com.quadeto.aiteba.aimeui;

import android.os.Bundle;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

/**
 * The guide page of the settings.
 */
public class AiMeUiGuidance extends AiteFatherActivity {

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_zhidao);
		iniTitleHead();
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_set_zhidao);
	}
}
