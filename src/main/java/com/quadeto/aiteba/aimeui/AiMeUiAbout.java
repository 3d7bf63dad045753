/*
 * Activity for the "about us" page: it styles the window, wires the back image through the
 * inherited `DataBT`, and shows the installed app's version name read from PackageManager.
 */
package com.quadeto.aiteba.aimeui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Utils;

public class AiMeUiAbout extends AiteFatherActivity {
    private ImageView backimage;
    private TextView visionname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(),the);
        setContentView(R.layout.activity_ai_meui_about);
        init();
    }

    @Override
    public void updata(Object obj) {

    }
    public void init(){
        backimage=(ImageView)findViewById(R.id.backimage);
        try {
            // A failure while wiring the back image is only logged, so the version still gets
            // filled in.
            DataBT(backimage);
        }catch (Exception e)
        {
            Log.v("this","  关于我们   "+e);
        }
        visionname=(TextView)findViewById(R.id.textversion);
        String pkName=this.getPackageName();
        try {
            // Looks up this app's own package with flags 0; if the lookup fails, the text view
            // keeps its layout default.
            String versionName=this.getPackageManager().getPackageInfo(pkName,0).versionName;
            visionname.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.v("this"," 关于我们     "+e);
        }
    }
}
