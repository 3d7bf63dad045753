/*
 * Runs the registration screen: a phone number is first checked against the server, then a random
 * four-digit code is sent to it by SMS, and a five-minute countdown on the send button limits how
 * long that code stays valid. The Next button validates the form in order and compares the typed
 * code with the one kept in phoneCodeMsg for the phone in codePhone. NETPhone then rechecks the
 * number, and NETInfo uploads the account with a default avatar that onCreate copies from a raw
 * resource. Network callbacks and the countdown share phoneCodeMsg, codePhone and the inherited
 * params map, and a Handler moves the sent code onto the main thread.
 */
package com.quadeto.aiteba.ailongin;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @todo 注册界面
 */
public class AiUserName extends AiteFatherActivity {


    private Button bindbtn, nextbtn;
    private EditText phone, et_input_mima, et_input_Zmima, code;
    /**
     * Countdown bound to bindbtn; it is created in initView, so it exists before any handler
     * message calls restart.
     */
    private TimeCount time;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from window colouring, layout inflation or avatar copying is only logged,
        // and initView still runs afterwards.
        try {
            the = this;
            Utils.BuildColor(getWindow(), this);
            setContentView(R.layout.activity_ai_user_name);
            //检测头像是否存在
            createFile(getFilesDir() + "/aiteba/", "quanmin.jpg");
        } catch (Exception e) {
            Utils.LogShow("  注册界面      " + e);
        }
        // initView must run after setContentView so findViewById finds the views; initHandler runs
        // next, before any network callback can post a message.
        initView();
        initHandler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the AiAgreement screen through the inherited RedictPage helper; the clicked view is
     * not used.
     */
    public void MyClick(View v){
        RedictPage(the,AiAgreement.class);
    }

    //自定义 Handler类  为了在main函数调用UI线程  (因为网络请求 会在主线程函数之外调用  添加到主线程队列)
    private void initHandler() {
        handler = new Handler() {
            //信息处理  接受网络请求的信息
            public void handleMessage(Message msg) {
                // what 0 shows the message text and resets the countdown button; any value other
                // than 0 and 2 (the SMS callback uses 1) stores the message text as the expected
                // code.
                if (msg.what == 0) {
                    Utils.Toast(the, msg.obj.toString());
                    time.restart();
                }  else if (msg.what == 2) {
                    String messagecode = msg.getData().getString("messagecode");
                } else {
                    // For example, after 4821 is sent the field holds "4821", which the Next
                    // button compares with the typed code.
                    phoneCodeMsg = msg.obj.toString();
                }
            }
        };
    }

    //声明 dialog
    private Dialog usedialog;
    //短信验证码
    private String phoneCodeMsg = "";
    //验证码发往的手机号
    private String codePhone = "";
    /**
     * Matches a run of exactly six digits with no digit directly before or after it, e.g. it finds
     * "123456" in "code 123456." but nothing in "1234567".
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    //界面初始化
    private void initView() {
        //注册界面标题设置
        initTitleBar();
        title.setText("注册");
        //视图加载
        phone = (EditText) findViewById(R.id.et_input_phone);
        et_input_mima = (EditText) findViewById(R.id.et_input_mima);
        et_input_Zmima = (EditText) findViewById(R.id.et_input_Zmima);
        et_input_mima.setTypeface(Typeface.SANS_SERIF);
        et_input_Zmima.setTypeface(Typeface.SANS_SERIF);
        phone.setTypeface(Typeface.SANS_SERIF);
        code = (EditText) findViewById(R.id.code);
        //绑定手机号
        bindbtn = (Button) findViewById(R.id.bindbtn);
        // 300000 ms total with 1000 ms ticks keeps the button disabled for five minutes, matching
        // the validity stated in the SMS text.
        time = new TimeCount(300000, 1000, bindbtn);
        bindbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String myphone = phone.getText().toString();
                if (!Utils.isPhone(myphone)) {
                    Utils.Toast(the, "请输入正确的手机号码");
                } else {
                    usedialog= Common.ShowDialogLoad(the, w);
                    // params is shared with the other requests and nothing in this file clears it,
                    // so keys added here stay in it for later posts.
                    params.put("userid", myphone);
                fh.post(Keywords.COMMON + "userController/ckuserid.php",
                        params,new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        usedialog.dismiss();
                    }
                    @Override
                    public void onSuccess(String s) {
                        try{
                            JSONObject jsonh=new JSONObject(s);
                            int body=jsonh.getInt("body");
                            // body 1 means the number already has an account, so no code is sent
                            // and the countdown does not start.
                            if(body==1){
                                Toast.makeText(the,"用户已注册",Toast.LENGTH_LONG).show();
                            }else{
                                // nextInt(9000) gives 0 to 8999, so the code is always four
                                // digits, 1000 to 9999.
                                final int numcode= new SecureRandom().nextInt(9000)+1000;
                                params.put("Uid", "YOUR_SMS_UID");
                                params.put("Key", "YOUR_SMS_KEY");
                                params.put("smsMob",myphone);
                                params.put("smsText","注册验证码为:"+numcode+",请在页面输入完成验证,5分钟内有效。");
                                fh.post(Keywords.SMS_GATEWAY,
                                        params,new AjaxCallBack<String>() {
                                    @Override
                                    public void onLoading(long count, long current) {
                                        super.onLoading(count, current);
                                    }
                                    @Override
                                    public void onSuccess(String s) {
                                        // The code goes to the Handler with what 1, which stores
                                        // it in phoneCodeMsg; codePhone is set in the same
                                        // callback, so the code stays tied to the number it was
                                        // sent to.
                                        Message m1=new Message();
                                        m1.what=1;
                                        m1.obj=""+numcode;
                                        codePhone = myphone;
                                        handler.sendMessage(m1);
                                    }
                                });
                                // The countdown starts as soon as the SMS request is posted, not
                                // when it succeeds.
                                time.start();
                            }
                            usedialog.dismiss();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }});
                }
            }
        });
        title.setTextColor(Color.BLACK);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //不显示右按钮
        rightbtn.setVisibility(View.GONE);
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        //绑定下一步按钮
        nextbtn = (Button) findViewById(R.id.nextbtn);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Checks run in a fixed order and stop at the first failure: empty phone, name
                    // length, empty password, password length, empty code, code match, then
                    // password confirmation.
                    String val = phone.getText().toString();
                    if (Utils.IsNull(val)) {
                        Utils.Toast(the, "请填写手机号！");
                    } else if (Utils.IsLongEdit(phone.getText().toString())) {
                        Utils.Toast(the, "请输入3—11位登录名");
                    } else if (Utils.IsNull(et_input_mima.getText().toString())) {
                        Utils.Toast(the, "请输入密码");
                    } else if (Utils.IsLong(et_input_mima.getText().toString())) {
                        Utils.Toast(the, "请输入6—12位密码");
                    } else if (Utils.IsNull(code.getText().toString())) {
                        Utils.Toast(the, "请输入验证码");
                    } else if (!code.getText().toString().equals(phoneCodeMsg) || !val.equals(codePhone)) {
                        Utils.Toast(the, "您输入的验证码不正确");
                    } else if (Utils.IsEqulsText(et_input_mima.getText().toString(),
                            et_input_Zmima.getText().toString())){
                        // Reached when Utils.IsEqulsText returns true for the password and its
                        // confirmation.
                        Utils.Toast(the, "两次密码不一致");
                    } else {
                        usedialog = Common.ShowDialogLoad(the, w);
                        // The phone number also serves as the user name, and NETInfo reads both
                        // keys back from SPUtils; stored password keys are removed in between.
                        SPUtils.put(the, "user.phone", phone.getText().toString());
                        SPUtils.remove(the, "user.pwd");
                        SPUtils.remove(the, "user.Zpwd");
                        SPUtils.put(the, "user.name", phone.getText().toString());
                        // The loading dialog opened above stays up through NETPhone and NETInfo,
                        // which dismiss it depending on their outcome.
                        NETPhone();
                    }
                } catch (Exception e) {
                    Utils.LogShow("    点击注册下一步   " + e);
                }
            }
        });
    }

    /**
     * Rechecks the number right before registering, since it may have been taken after the code
     * was sent; only a body other than 1 goes on to NETInfo, and the dialog stays open for it.
     */
    private void NETPhone() {
        params.put("userid", phone.getText().toString());
        fh.post(Keywords.COMMON + "userController/ckuserid.php",
                params,new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                usedialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonh = new JSONObject(s);
                    int body = jsonh.getInt("body");
                    if (body == 1) {
                        Utils.Toast(the, "登录名已注册");
                        usedialog.dismiss();
                    } else {
                        NETInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void NETInfo() {
        try {
            // This is the file createFile copied in onCreate; the double slash is the same path
            // string createFile builds.
            String path=getFilesDir() + "/aiteba//quanmin.jpg";
            params.put("images",new File(path));
            // Birthday, sex and user type are fixed values sent with every new account.
            params.put("userbirthday","1997-8-12");
            params.put("username",SPUtils.get(the,"user.name","").toString());
            params.put("usersex","男");
            params.put("usertype","1");
            params.put("userid",SPUtils.get(the,"user.phone","").toString());
            params.put("loginpwd",et_input_mima.getText().toString());
            // 设置超时  防止网络延时
            fh.configTimeout(30000);
            fh.post(Keywords.COMMON + "userController/registeredUser.php",
                    params,new AjaxCallBack<Object>() {
                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            Utils.LogShow("     注册 上传文件错误               " + errorNo);
                            usedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Object r) {
                            try {
                                JSONObject jsonObject = new JSONObject(r.toString());
                                if (jsonObject.has("body")) {
                                    String jsonbody = jsonObject.getString("body");
                                    // body is itself a JSON string, so it is parsed a second time
                                    // to read type and pk.
                                    JSONObject json = new JSONObject(jsonbody);
                                    String type = json.getString("type");
                                    // type "1" means the account was created: the login name and
                                    // the server's pk are saved, and the main screen opens with
                                    // NEW_TASK and CLEAR_TASK so Back does not return to
                                    // registration.
                                    if (type.toString().equals("1")) {
                                        SPUtils.put(the,"loginusename",SPUtils.get(the,"user.phone","").toString());
                                        SPUtils.remove(the,"loginusepasword");
                                        Long pk = json.getLong("pk");
                                        SPUtils.put(the,"userID","1");
                                        SPUtils.put(the,"userpk",String.valueOf(pk));
                                        Intent i = new Intent(the, AiteMain_Activity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    } else {
                                        // Any other type shows the login button and the failure
                                        // text on the inherited dialog views.
                                        butlogin.setVisibility(View.VISIBLE);
                                        textdialog.setText("注册失败");
                                    }
                                }
                                usedialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.LogShow("     注册 上传文件异常               " + e);
        }
    }

    //定时发送方法
    class TimeCount extends CountDownTimer {
        /**
         * Button whose text, colour and clickability the countdown drives; onFinish and restart
         * both make it clickable again.
         */
        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            btn = button;
        }

        @Override
        public void onFinish() {
            btn.setText("重新验证");
            // Clearing the code at expiry makes any later Next press fail the code check until a
            // new code is sent.
            phoneCodeMsg = "";
            btn.setTextColor(Color.parseColor("#85c949"));
            btn.setClickable(true);
        }

        /**
         * cancel does not call onFinish, so phoneCodeMsg is kept here; apart from that, only the
         * label differs from onFinish.
         */
        public void restart() {
            this.cancel();
            btn.setText("获取验证码");
            btn.setTextColor(Color.parseColor("#85c949"));
            btn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setClickable(false);
            btn.setTextColor(Color.RED);
            // Shows whole seconds left, e.g. 299000 ms gives 倒计299秒.
            btn.setText("倒计" + millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Returns the first six-digit run in patternContent, or null when the text is empty, null or
     * has no such run.
     */
    private String patternCode(String patternContent) {
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(patternContent);
            if (m.find()) {
                patternCode = m.group();
            }
        }
        return patternCode;
    }

    @Override
    public void updata(Object obj) {

    }

    /** png srt  在src文件夹下新建 raw文件夹 放入想要在项目包中央使用的资源文件名 导入资源文件
     * rID = R.raw.fileName  ****** 资源文件名必须全小写 没有符号 ！！！****  取:srcFileName = rID
     * */
    private void createFile(String fileDirPath, String fileName) {
        // Called with a directory that ends in '/', this gives …/aiteba//quanmin.jpg, the same
        // string NETInfo uploads.
        String filePath = fileDirPath + "/" + fileName;//文件路径
        try {
            //判断文件夹目录是否存在
            File fileDir = new File(fileDirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(filePath);
            //判断文件是否存在
            if (!file.exists()) {
                // The raw launcher icon is copied only when the file is missing, so an existing
                // avatar is never overwritten.
                int rID = R.raw.ic_launcher;//这里填写的文件名全小写
                InputStream ins = getResources().openRawResource(rID);//装载路径中raw资源文件
                FileOutputStream fos = new FileOutputStream(file);//输出流文件
                byte[] buffer = new byte[8192];
                int count = 0;                          //循环输出字节流
                // read returns -1 at the end of the stream, which ends the loop; copying in
                // 8192-byte chunks avoids loading the whole resource at once.
                while ((count = ins.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                ins.close();
            }
        } catch (Exception e) {
            // Errors are only printed, and onCreate carries on without the copied file.
            e.printStackTrace();
        }
    }

}
