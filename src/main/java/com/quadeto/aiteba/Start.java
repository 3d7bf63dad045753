/*
 * Splash screen that waits three seconds and then opens the next screen. A background thread
 * sleeps and then sends a message to handler. The handler reads the "startlongin" setting; when it
 * is true or unset, it opens AiteMain_Activity for a stored userID of "1" or AiLogin otherwise,
 * then finishes. The handler then clears istrue and interrupts the thread so the loop ends.
 * onDestroy does the same if the screen closes first.
 */
package com.quadeto.aiteba;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.ailongin.AiLogin;
import com.quadeto.aiteba.common.SPUtils;

public class Start extends AiteFatherActivity implements View.OnClickListener {

    private Start context;
    boolean istrue;
    boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.activity_start);

        thread.start();
    }

    @Override
    public void updata(Object obj) {

    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * activity, the UI thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

        // A missing "startlongin" entry counts as true. When it is false, the splash stays open
        // and only the timer stops.
        flag = (Boolean)SPUtils.get(Start.this,"startlongin",true);
            try {

                if(flag) {
                    if(SPUtils.get(context,"userID","").toString().equals("1")) {

                        in.setClass(context, AiteMain_Activity.class);
                        startActivity(in);
                    }
                    else{
                        in.setClass(context, AiLogin.class);
                        startActivity(in);

                    }

                    finish();}
            }catch (Exception e)
            {

            }
            // Cleared before the interrupt, so the woken thread sees false and leaves its loop
            // instead of sleeping again.
            istrue = false;

            thread.interrupt();
        }
    };

    Thread thread = new Thread()
    {
        @Override
        public void run() {

            Message msg = new Message();
            istrue = true;

            while (istrue)
            {
                try
                {
                    // Three seconds of splash before each message; an interrupt here lands in the
                    // catch, and the loop then rechecks istrue.
                    Thread.sleep(3000);

                            msg.what = 1;
                            handler.sendMessage(msg);



                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // Closed before the timer fires: the timer stops and nothing is opened.
    @Override
    protected void onDestroy() {
        istrue = false;
        thread.interrupt();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
