/*
 * Shows the agreement screen. It colours the window, inflates the agreement layout, sets up the
 * inherited title head and puts the agreement string in its title.
 */
package com.quadeto.aiteba.ailongin;

import android.os.Bundle;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

public class AiAgreement extends AiteFatherActivity{
private AiAgreement the;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), this);
		setContentView(R.layout.activity_ai_agreement);
		iniTitleHead();
		// The title lookup has to follow setContentView, since findViewById searches the layout
		// that has just been inflated.
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.activity_usename_aitebaagreement_text);
	}
	@Override
	public void updata(Object o) {
		
	}

}
