/*
 * Fragment that shows the signed-in user's profile page and keeps a local copy of it. When the
 * view is created it makes sure the local profile table exists. If the device is online, it posts
 * the stored user pk and token, fills the text views and rewrites the SQLite cache through
 * ActivitySQLSave. If the device is offline or the request fails, it fills the views from that
 * cache instead. The avatar goes through `handler`: message code `index` loads it with Picasso and
 * starts `showPhoto`, whose background thread posts code 2 with a blurred copy for the header. Row
 * clicks open other screens, and `onActivityResult` refetches the photo wall or the whole profile.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiTeBaSQLiteData.ActivitySQLSave;
import com.quadeto.AiteFather.AiteFragment;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiDoorStore;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreDetlie;
import com.quadeto.aiteba.aitebabeen.activitysqlsavebeen.MeUiDataSQLCursor;
import com.quadeto.aiteba.common.AmapLocationUtil;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.aiteba.model.BitmapLoader;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiMeUI extends AiteFragment {
    private TextView textmexinq, textxinhao, textmename, textmesex, textmeage, textmeXZ, textmeadress;
    /**
     * Photo-wall URLs collected from profile responses; the fetch methods only append, so
     * `onActivityResult` clears it before each refetch to avoid duplicates.
     */
    List<String> imageurl = new ArrayList();
    private ImageView imagephoto,meimagwall;
    private TextView meaddresstext,aitemejishi;
    private Button btmexiugai, aitemefwbt, mechaoliuquan, mejiba;
    private Dialog dialog,dialogload;

    private RelativeLayout sexrelaback;
    private float mDensity;
    private int mWidth;
    private int mHeight;
    private LinearLayout relameshare, relamedoorstore, relamejiaru, relameset,relamechao;
    /**
     * Avatar URL, null until a response or the cached row sets it; it is assigned before every
     * send of message code `index`, which reads it in `handleMessage`.
     */
    private String imageavater = null;
    /**
     * Message code for the avatar branch of `handler`; its value 1 keeps it apart from code 2,
     * which carries the blurred header bitmap.
     */
    private int index = 1;
    /**
     * Created with no looper argument, so it binds to the thread that builds the fragment and runs
     * `handleMessage` on the UI thread; the worker thread in `showPhoto` posts its results here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == index) {
                String images = (String) msg.obj;
                if (!imageavater.equals("")) {
                    try {
                        // Loads into a 100x100 centre-cropped RGB_565 bitmap, with the same
                        // drawable shown while loading and on error.
                        Picasso.with(getActivity()).load(images).placeholder(R.drawable.tupian_loding)
                                .error(R.drawable.tupian_loding).config(Bitmap.Config.RGB_565).resize(100,100).centerCrop()
                                .into(imagephoto);
                        imagephoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Opens the full-screen viewer with the avatar URL and a fixed
                                // `indexpos` of 2.
                                in.setClass(getActivity(), ImagePhotoMian.class);
                                in.putExtra("photourl", imageavater);
                                in.putExtra("indexpos", 2);
                                startActivity(in);
                            }
                        });
                        // `showPhoto` is called either way and repeats the connectivity check
                        // itself.
                        if (Appdb.getInstance().isNetworkConnected()){
                            showPhoto(imageavater);

                        }
                        else
                        {
                            showPhoto(imageavater);
                        }
                    } catch (Exception e) {
                        Utils.LogShow("");
                    }
                }
            }
            // blurred avatar shown as the header background
            if(msg.what==2)
            {
                // `msg.obj` is the blurred bitmap built in `showPhoto`.
                if (meimagwall!=null){
                        Bitmap bitmap=(Bitmap) msg.obj;
                        meimagwall.setImageBitmap(bitmap);
                    meimagwall.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

            }
        }
    };
    AmapLocationUtil textamap;

    @Override
    public void updata(Object obj) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.aimetwofour, null);

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDensity = dm.density;
            mWidth = dm.widthPixels;
            // Header height is 190 dp converted to pixels, e.g. at density 2.0 this gives 380.
            mHeight = (int) (190 * mDensity);
            // Shown before loading starts; every profile-load path dismisses it (network success,
            // network failure, or `SQLQuryFailre`).
            dialogload= Common.ShowDialogLoad(getActivity(),w);
            // Creates the cache table on first run so later `ActivitySQLSave` reads and writes
            // have somewhere to go.
            if(!Appdb.getInstance().aitebaSQL.tabbleIsExist("aimeui_aitebamain")){
            Appdb.getInstance().aitebaSQL.SaveMeUiDataMain(Appdb.getInstance().database);
        }
            // Any exception during setup is swallowed, so the view is returned even if it is only
            // partly wired.
            init(view);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Binds the views, attaches the click handlers, then loads the profile from the network when
     * connected and from the cache otherwise.
     */
    public void init(View view) {
        imagephoto = (ImageView) view.findViewById(R.id.mephoto);
        btmexiugai = (Button) view.findViewById(R.id.btmexiugai);
        btmexiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                in.setClass(getActivity(), AiMeUiData.class);
                // Request code 1; `onActivityResult` acts only on the result code, not on this
                // value.
                startActivityForResult(in, 1);
            }
        });
        relameshare = (LinearLayout) view.findViewById(R.id.relameshare);
        relamedoorstore = (LinearLayout) view.findViewById(R.id.relamedoorstore);
        relamejiaru = (LinearLayout) view.findViewById(R.id.relamejiaru);
        relameset = (LinearLayout) view.findViewById(R.id.relameset);
        try {
            // Every row gets the same kind of listener, which routes by view id inside `BTMERela`.
            BTMERela(relameshare);
            BTMERela(relamedoorstore);
            BTMERela(relamejiaru);
            BTMERela(relameset);
            BTMERela((LinearLayout) view.findViewById(R.id.relamesc));
        }catch (Exception e)
        {
            Utils.LogShow("    点击数显数据      "+e);
        }

        sexrelaback=(RelativeLayout)view.findViewById(R.id.sexrelaback);;
        textxinhao = (TextView) view.findViewById(R.id.textxinhao);
        textmename = (TextView) view.findViewById(R.id.textmename);
        textmesex = (TextView) view.findViewById(R.id.textmesex);
        textmeage = (TextView) view.findViewById(R.id.textmeage);
        textmeXZ = (TextView) view.findViewById(R.id.textmeXZ);
        textmexinq = (TextView) view.findViewById(R.id.textmexinq);
        textmeadress = (TextView) view.findViewById(R.id.textmeadress);
        aitemejishi=(TextView)view.findViewById(R.id.aitemejishi);
        aitemejishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in.setClass(getActivity(), AiMeUiDoorStore.class);
                startActivity(in);
            }
        });
        meimagwall=(ImageView)view.findViewById(R.id.meimagwall);
        if (Appdb.getInstance().isNetworkConnected()) {
            NETMEUIwork();
        }
        else
        {
            SQLQuryFailre();
        }
    }

    /**
     * Attaches a listener that switches on the clicked view's id; an id not listed in the switch
     * does nothing.
     */
    public void BTMERela(LinearLayout bt) {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.relameshare:
                        in.setClass(getActivity(), AiMeJiBaChao.class);
                        startActivity(in);
                        break;
                    case R.id.relamedoorstore:
                        // Shows a loading dialog, then lets the verification-status query decide
                        // which screen opens; that query's callbacks dismiss the dialog.
                        dialogload= Common.ShowDialogLoad(getActivity(),w);
                        NETACWorkStroe();
                        break;
                    case R.id.relamejiaru:
                        in.setClass(getActivity(), AiMeUiJoin.class);
                        startActivity(in);
                        break;
                    case R.id.relameset:
                        in.setClass(getActivity(), AiMeUiSet.class);
                        startActivity(in);
                        break;
                    case R.id.relamesc:
                        in.setClass(getActivity(), AiMeUiCollect.class);
                        startActivity(in);
                        break;
                }
            }
        });
    }

    /**
     * Posts pk and token through the `params` and `fh` members rather than new instances, unlike
     * the other two request methods.
     */
    private void NETMEUIwork() {
        params.put("pk", SPUtils.get(getActivity(), "userpk", "").toString());
        params.put("token", SPUtils.get(getActivity(), "usertoken", "").toString());
        fh.post(Keywords.COMMON + "userController/queryuser.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogload.dismiss();
                // On a network failure, falls back to the cached profile.
                SQLQuryFailre();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String json = t.toString();
                dialogload.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A body equal to the integer 0 is treated as no profile, and nothing is
                    // updated or cached.
                    if (!jsonObject.get("body").equals(0)) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                        textxinhao.setText(jsonObject2.getString("usertype"));
                        // The user name is written to `textmesex`; names over 12 characters show
                        // their first 11 characters plus "...", e.g. a 15-character name shows 11
                        // characters and the ellipsis.
                        if (jsonObject2.getString("username").length() > 12) {
                            String mename = jsonObject2.getString("username").substring(0, 11);
                            textmesex.setText(mename + "...");
                        } else {
                            textmesex.setText(jsonObject2.getString("username"));
                        }
                        textmeage.setText(jsonObject2.getString("userage"));
                        textmeXZ.setText(jsonObject2.getString("userconstellation"));
                        String gexin = jsonObject2.getString("usersignature");
                        // An empty signature shows a placeholder; one over 30 characters is cut to
                        // 30 plus "..." and limited to 30 ems; anything else is shown as is.
                        if (gexin.equals("")) {
                            textmexinq.setText("暂无个性签名");
                        } else if (gexin.length() > 30) {
                            textmexinq.setEllipsize(TextUtils.TruncateAt.END);
                            textmexinq.setEms(30);
                            textmexinq.setText(gexin.substring(0, 30) + "...");
                        } else {
                            textmexinq.setText(gexin);
                        }

                        imageavater = jsonObject2.getString("userimg");
                        // `images` is a JSON array in string form; the `url` of each element is
                        // added to `imageurl` and to a comma-joined string for the cache.
                        JSONArray array = new JSONArray(jsonObject2.getString("images"));
                        StringBuilder stri = new StringBuilder();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject imagejson = new JSONObject(array.getString(i));
                            String imageUrl = imagejson.getString("url");
                            stri.append(imageUrl + ",");
                            imageurl.add(imageUrl);
                        }
                        // Hands the avatar URL to `handler` so the load happens on the UI thread.
                        handler.obtainMessage(index, imageavater).sendToTarget();
                        dialogload.dismiss();
                        // The cached row is cleared and rewritten on every successful load; the
                        // wall is saved only when there is at least one URL, with the trailing
                        // comma dropped, e.g. "a,b," becomes "a,b".
                        ActivitySQLSave.MeUiClearMain();
                        if (array.length() > 0) {
                            ActivitySQLSave.SaveMeUiwall(stri.toString()
                                    .substring(0, stri.toString().length() - 1));
                        }
                        // The cached address comes from the `cityadrr` preference, not from the
                        // response.
                        ActivitySQLSave.MeUiSaveMainInsert(SPUtils.get(getActivity(), "userpk", "").toString(),
                                jsonObject2.getString("username"),
                                jsonObject2.getString("usersex"),
                                jsonObject2.getString("usertype"),
                                jsonObject2.getString("userage"),
                                jsonObject2.getString("userconstellation"),
                                jsonObject2.getString("usersignature"),
                                jsonObject2.getString("userimg"),
                                SPUtils.get(getActivity(), "cityadrr", "").toString());
                    }
                } catch (JSONException e) {
                    // On a parse error the views keep whatever was already set; the dialog was
                    // already dismissed above.
                    e.printStackTrace();
                    Utils.LogShow("  我的界面网络请求 异常     " + e);
                }
            }
        });
    }

    /**
     * Asks the server for the user's verification status with usertype 1 and passes the returned
     * `type` to `QueType`.
     */
    private void NETACWorkStroe() {
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("upk", SPUtils.get(getActivity(), "userpk", "").toString());
        params.put("usertype", "1");
        fh.post(Keywords.COMMON + "realnameController/querstyle.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogload.dismiss();
                // On failure, shows a network-error toast and opens no screen.
                Utils.Toast(getActivity(),R.string.network_Error);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    int type = jsonObject.getInt("type");
                        QueType(type);
                    dialogload.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.LogShow("查询实名认证       异常    " + e);
                }
            }
        });
    }

    /**
     * Type 1 opens the store detail screen; type 0 shows a pending-review dialog with its button
     * made visible; any other value opens the verification screen with usertype 1 and agreeAC 2.
     */
    private void QueType(int type) {
        if (type == 1) {
            in.setClass(getActivity(), AiMeUiStoreDetlie.class);
            startActivity(in);
        } else if (type == 0) {
            dialog = CancelDialog();
            textdialog.setText("审核中,两个工作日内业务员会与你联系！");
            butlogin.setVisibility(View.VISIBLE);
        } else {
            in.setClass(getActivity(), AiMeUiAC.class);
            in.putExtra("usertype", 1);
            in.putExtra("agreeAC", 2);
            startActivity(in);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 refreshes only the photo wall: it clears the in-memory list and the cached
        // wall, then refetches the images.
        if (resultCode == 2) {
            imageurl.clear();
            ActivitySQLSave.MeUiClearPhotoWall();
            RENETMEUIwork();
        }
        // Result 3 resets the wall list and avatar, then reloads the whole profile.
        if(resultCode==3){
            imageurl.clear();
            imageavater=null;
            NETMEUIwork();
        }
    }

    /**
     * Calls the same endpoint as `NETMEUIwork` but uses only `images`; it shows no dialog and has
     * no failure override. An empty array leaves the cached wall as cleared in `onActivityResult`.
     */
    private void RENETMEUIwork() {
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("pk", SPUtils.get(getActivity(), "userpk", "").toString());
        params.put("token", SPUtils.get(getActivity(), "usertoken", "").toString());
        fh.post(Keywords.COMMON + "userController/queryuser.php", params, new AjaxCallBack<Object>() {

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String json = t.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                    JSONArray array = new JSONArray(jsonObject2.getString("images"));
                    StringBuilder stri = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject imagejson = new JSONObject(array.getString(i));
                        String imageUrl = imagejson.getString("url");
                        stri.append(imageUrl + ",");
                        imageurl.add(imageUrl);
                    }
                    if (array.length() > 0) {
                        ActivitySQLSave.SaveMeUiwall(stri.toString().substring(0, stri.toString().length() - 1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Picasso's synchronous `get()` must not run on the main thread, so the download and blur
     * happen on a new thread and the result is posted back as message code 2. The bitmap is loaded
     * from `imageavater`, not from `path`.
     */
    public void showPhoto(final String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                        // Both branches do the same download, blur and post.
                        if (Appdb.getInstance().isNetworkConnected()){
                                    try {
                                        Bitmap bitmap = Picasso.with(getActivity()).load(imageavater).get();
                                        if (bitmap!=null){
                                            Bitmap applyfastbit= BitmapLoader.doBlur(bitmap,false);
                                            Message msg = handler.obtainMessage();
                                            msg.what = 2;
                                            msg.obj = applyfastbit;
                                            msg.sendToTarget();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                        }
                        else {
                                    try {
                                        final Bitmap bitmap = Picasso.with(getActivity()).load(imageavater).get();
                                        if (bitmap != null) {
                                            final Bitmap applyfastbit= BitmapLoader.doBlur(bitmap,false);
                                            Message msg = handler.obtainMessage();
                                            msg.what = 2;
                                            msg.obj = applyfastbit;
                                            msg.sendToTarget();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                        }

            }
        });
        thread.start();
    }
    /**
     * Fills the views from the cached profile row. A null row leaves the views unchanged and only
     * dismisses the dialog. Unlike the network path, the name is not shortened and the address is
     * filled in. An exception while setting the signature, type or avatar is only logged.
     */
    private void SQLQuryFailre(){
        MeUiDataSQLCursor dataSQLCursor=ActivitySQLSave.MeUiCusorMain();
        if (dataSQLCursor!=null){
            textmesex.setText(dataSQLCursor.getUsername());
            textmeage.setText(dataSQLCursor.getUserage());
            textmeXZ.setText(dataSQLCursor.getUserconstellation());
            textmeadress.setText(dataSQLCursor.getUseraddress());
            try {
                if (dataSQLCursor.getUsersignature().equals(""))
                {
                    textmexinq.setText("暂无个性签名");
                }
                else
                {
                    textmexinq.setText(dataSQLCursor.getUsersignature());
                }
                textxinhao.setText(dataSQLCursor.getUsertype());
                imageavater=dataSQLCursor.getUserimg();
                handler.obtainMessage(index, imageavater).sendToTarget();
            }catch (Exception e)
            {
                Utils.LogShow(dataSQLCursor.getUsersignature()+"  暂无个性签名  "+e);
            }
        }
        // Reached in both cases, so the dialog opened in `onCreateView` closes even when nothing
        // is cached.
        dialogload.dismiss();
    }
}
