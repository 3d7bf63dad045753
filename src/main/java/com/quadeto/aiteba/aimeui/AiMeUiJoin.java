/*
 * Shows a static join screen whose only behaviour is that tapping the back image closes it. The
 * layout is set directly rather than injected, so init() must run after setContentView.
 */
package com.quadeto.aiteba.aimeui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

public class AiMeUiJoin  extends AiteFatherActivity{
    private ImageView backimage;
    @Override
    public void updata(Object data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        setContentView(R.layout.activity_ai_meui_join);
        init();
    }

    private void init() {
        backimage= (ImageView) findViewById(R.id.backimage);
        // Finishing returns to the previous screen without setting any result.
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiMeUiJoin.this.finish();
            }
        });
    }
}
