/*
 * Shows the user's service addresses in a list, with buttons to add and delete them. When the
 * network is up, addresses come from the server into addrsslist, and each is mirrored into the
 * local use_address table as one comma-joined "contact,address,name" string. Offline, those
 * strings are read back into listaddress instead. netSQL tells the single adapter which list to
 * draw. Adding goes through a dialog, then a server add, then a fresh server query. When the
 * "fufw" extra is not 1, tapping a row selects it, saves its pk1 under "adressfw", and the confirm
 * button returns it to the caller with result code 3.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUI;
import com.quadeto.aiteba.aitebabeen.AiServceAddress;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiFWDeletAdd extends AiteFatherActivity {
    LinearLayout layout1, layout2;
    private ListView listadd;
    private TextView title, title1;
    private TextView textadd, textdelet;
    ImageButton fwadd, fwdelet;
    private EditText wditway, adress, editname;
    Button button1, btadd, deletbut, rebut, fwconfrim;
    Appdb aplication;
    private Dialog dialog;

    int height, width;
    /**
     * Offline rows, each the raw "contact,address,name" string from column 1 of use_address; the
     * adapter reads it only when netSQL is 2.
     */
    List<String> listaddress = new ArrayList<String>();
    Utility utility = new Utility();
    /**
     * True hides every row's delete button; false is delete mode, where each row shows one.
     */
    boolean adddelete = true;
    private ImageView backbtn, chatlisticon;
    LinearLayout fwxian1;
    private AiServceAddress yueaddress;
    private Dialog dialogFW;
    /**
     * Addresses parsed from the server; adapter index i is list position i + 1, because of the
     * header view.
     */
    private List<AiServceAddress> addrsslist = new ArrayList<AiServceAddress>();
    // 2 表示本地SQL数据库数据，1 表示云端数据库数据
    private int netSQL = 1;
    // 选择第几项
    private int additemlist = -1;
    // 网络返回数据时不需要誓词提示，
    private int netCusor = 1;
    /**
     * Result code handed to setResult when an address is confirmed.
     */
    private static int FW_ADRESS_RESET = 3;
    // 传递的命令，判断是显示地址还是预约地址；1表示服务地址；其他表示预约地址
    private int indexadress;
    Intent intentfw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置任务栏颜色
        Utils.BuildColor(getWindow(), the);
        setContentView(R.layout.activity_ai_fuwu_yuyue_includ);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        intentfw = getIntent();
        try {
            init();
        } catch (Exception e) {
        }

    }


    /**
     * 定义控件；添加单机监听；
     */
    public void init() {
        // A missing "fufw" extra gives -1, which takes the same branch as any value other than 1,
        // the reservation-address mode.
        indexadress = intentfw.getIntExtra("fufw",-1);
        fwconfrim = (Button) findViewById(R.id.fwconfrim);
        title = (TextView) findViewById(R.id.title1);
        TextView texttip = new TextView(the);
        backbtn = (ImageView) findViewById(R.id.backimage);
        fwxian1 = (LinearLayout) findViewById(R.id.fwxian1);
        texttip.setGravity(Gravity.CENTER);
        texttip.setTextSize(15);
        texttip.setPadding(0, 10, 0, 5);
        layout1 = (LinearLayout) findViewById(R.id.fwwuyuyue);
        layout2 = (LinearLayout) findViewById(R.id.adddelte);
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        chatlisticon = (ImageView) findViewById(R.id.chatlisticon1);
        // 选择地址列表
        listadd = (ListView) findViewById(R.id.listadd);
        // Mode 1 is display only: the confirm button and selection icon are hidden, and the list
        // is disabled, so rows cannot be picked.
        if (indexadress == 1) {
            fwconfrim.setVisibility(View.GONE);
            fwxian1.setVisibility(View.GONE);
            chatlisticon.setVisibility(View.GONE);
            title.setText("服务地址");
            listadd.setEnabled(false);
            texttip.setText("为了您能体验服务项目，请您填写真实的地址信息");
            // The header sits at list position 0 and is added before setAdapter, which older
            // Android versions require for header views.
            listadd.addHeaderView(texttip);
            texttip.setTextColor(Color.parseColor("#85c949"));
            // 处理返回按钮的监听；
            DataBT(backbtn);
        } else {
            fwconfrim.setText("确认预约地址");
            // 处理返回按钮的监听；
            DataBT(backbtn);
            texttip.setText("预约地址");
            texttip.setTextColor(Color.parseColor("#323232"));
            listadd.addHeaderView(texttip);
        }


        textadd = (TextView) findViewById(R.id.textadd);
        textdelet = (TextView) findViewById(R.id.textdelet);
        fwadd = (ImageButton) findViewById(R.id.fwadd);
        fwdelet = (ImageButton) findViewById(R.id.fwdelet);
        BTAddDelet(fwadd);
        listadd.setSelector(new ColorDrawable(0));
        listadd.setAdapter(addDelte);
        // Online, the server list is loaded and netSQL stays 1; offline, CusorSelectSQL fills
        // listaddress and sets netSQL to 2.
        if (Appdb.getInstance().isNetworkConnected()) {
            netSQL = 1;
            NETQueryAddress();
        } else {
            CusorSelectSQL();
        }
        // 删除地址！
        fwdelet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // getCount reports the size of whichever list netSQL selects, so this checks the
                // rows actually shown.
                if (addDelte.getCount() == 0) {
                    Toast.makeText(the, "你还没有添加地址", Toast.LENGTH_SHORT).show();
                } else if (textdelet.getText().toString().equals("删除地址")) {
                    adddelete = false;
                    addDelte.notifyDataSetChanged();
                    textdelet.setText("取消删除");
                    textdelet.setTextColor(Color.parseColor("#ffffff"));
                    fwdelet.setImageResource(R.drawable.fw_delet_pass);
                } else {
                    adddelete = true;
                    fwdelet.setImageResource(R.drawable.fw_delet_nomor);
                    textdelet.setText("删除地址");
                    textdelet.setTextColor(Color.parseColor("#f5414a"));
                    addDelte.notifyDataSetChanged();
                }
            }
        });
        // 设置选择默认地址；
        additemlist = 0;

        fwconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the server list is empty. Otherwise the address last set
                // by getView or a row tap is returned under "adressfw" with result code 3.
                if (addrsslist.size() > 0) {
                    in.setClass(the, AiFWDoorService.class);
                    in.putExtra("adressfw", yueaddress);
                    setResult(FW_ADRESS_RESET, in);
                    finish();
                }
            }
        });

        // 选择地址监听；
        listadd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // 位置0是头部提示，不对应地址
                if (arg2 < 1 || arg2 > addrsslist.size()) {
                    return;
                }
                // Example: a tap on list position 3 selects addrsslist index 2, stores its pk1 as
                // a string, and redraws so the highlight moves to that row.
                SPUtils.put(the, "adressfw", "" + addrsslist.get(arg2 - 1).getPk1());
                additemlist = arg2 - 1;
                yueaddress = addrsslist.get(arg2 - 1);
                addDelte.notifyDataSetChanged();
            }
        });
    }

    /**
     * 地址列表适配器
     */
    BaseAdapter addDelte = new BaseAdapter() {

        // Rows are inflated once and their child views cached in a ViewHanlder tag; recycled rows
        // reuse them. Row size is width - 70 by (3·width − height)/3. On a 1080×1920 screen that
        // is 1010 by (3240 − 1920)/3 = 440. A failure while applying it is ignored.
        @Override
        public View getView(final int index, View view, ViewGroup arg2) {
            ViewHanlder hanlder;
            if (view == null) {
                view = LayoutInflater.from(the).inflate(R.layout.activity_ai_fuwu_adddeletlist, null);
                hanlder = new ViewHanlder();
                hanlder.layout = (LinearLayout) view.findViewById(R.id.linerheigt);

                try {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 70, (width * 3 - height) / 3);
                    hanlder.layout.setLayoutParams(params);
                } catch (Exception e) {

                }
                hanlder.adressedit = (TextView) view.findViewById(R.id.adressedit);
                hanlder.nameedit = (TextView) view.findViewById(R.id.nameedit);
                hanlder.wayedit = (TextView) view.findViewById(R.id.wayedit);
                hanlder.deletbut = (Button) view.findViewById(R.id.deletbut);
                hanlder.rebut = (Button) view.findViewById(R.id.rebut);
                hanlder.linerheigt = (LinearLayout) view.findViewById(R.id.linerheigt);
                view.setTag(hanlder);
            } else {
                hanlder = (ViewHanlder) view.getTag();
            }
            hanlder.rebut.setVisibility(View.GONE);
            // Offline rows split on commas: part 0 is the contact, part 1 the address, part 2 the
            // name. For "123,Road A,Name B" that shows 123 / Road A / Name B. A string with fewer
            // than three parts throws, and the exception is swallowed, leaving whatever text the
            // recycled row already had.
            if (netSQL == 2) {
                try {
                    String[] spiltstring = listaddress.get(index).split(",");
                    hanlder.wayedit.setText(spiltstring[0]);
                    hanlder.nameedit.setText(spiltstring[2]);
                    hanlder.adressedit.setText(spiltstring[1]);
                } catch (Exception e) {

                }

            } else {
                // 这里点击之后会添加背景，并直接粘贴到字段中，作为默认的地址和基本服务地址，预约地址；
                if (indexadress != 1) {
                    if (additemlist == index) {
                        SPUtils.put(the, "adressfw", "" + addrsslist.get(index).getPk1());
                        yueaddress = addrsslist.get(index);
                        hanlder.linerheigt.setBackgroundResource(R.drawable.fw_adress_pass);
                    } else {
                        hanlder.linerheigt.setBackgroundResource(R.drawable.fw_adresslist_nomor);
                    }
                }
                // 获取数据和界面处理显示
                hanlder.wayedit.setText(addrsslist.get(index).getContact());
                hanlder.nameedit.setText(addrsslist.get(index).getUname());
                hanlder.adressedit.setText(addrsslist.get(index).getAddress());
            }
            if (adddelete) {
                hanlder.deletbut.setVisibility(View.GONE);
            } else {
                hanlder.deletbut.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind so it captures this row's final index.
            hanlder.deletbut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        Log.v("this", addrsslist.size() + "点击PK值     " + index);
                        // Online, removal from addrsslist waits for the server callback, so the
                        // refresh right below still shows the row. Offline, the local row is
                        // deleted by the id that aitebaSQL.getID finds for the stored string, then
                        // removed from listaddress.
                        if (Appdb.getInstance().isNetworkConnected()) {
                            NETDelteAddress(addrsslist.get(index).getPk1(), index);
                        } else {
                            String delesql = "DELETE FROM use_address WHERE id=" + Appdb.getApplication().aitebaSQL.getID(listaddress.get(index));
                            Appdb.getApplication().aitebaSQL.getWritableDatabase().execSQL(delesql);
                            listaddress.remove(index);
                        }
                        notifyDataSetChanged();
                        Utility.setListViewHeightBasedOnChildren(listadd);
                    } catch (Exception e) {
                        Log.v("this", "添加地址数据删除错误" + e);
                    }
                }
            });

            return view;
        }

        // Both return placeholders; the click handlers read addrsslist by position directly
        // instead of using getItem.
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        // Drives both the row count and, through Utility, the measured list height.
        @Override
        public int getCount() {
            if (netSQL == 2) {
                return listaddress.size();
            } else {
                return addrsslist.size();
            }
        }
    };

    /**
     * 调用适配器使用已控件的LineLayout；
     */
    class ViewHanlder {
        private TextView adressedit, wayedit, nameedit;
        private Button deletbut, rebut;
        private LinearLayout layout, linerheigt;
    }

    /**
     * 添加和删除 按钮图片处理；
     */
    @SuppressLint("NewApi")
    private void BTAddDelet(ImageButton AddDelet) {
        AddDelet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.fwadd:
                        if (textadd.getText().toString().equals("添加地址")) {
                            textadd.setText("取消添加");
                            textadd.setTextColor(Color.parseColor("#ffffff"));
                            fwadd.setImageResource(R.drawable.fw_add_pass);
                            try {
                                // 添加一个地址
                                View v = LayoutInflater.from(the).inflate(R.layout.activity_ai_fuwu_adddilog, null);
                                // AddDeleteDialog has already shown the dialog. The three
                                // EditTexts are stored in fields because NETAddServceAddress and
                                // the dismiss listener read them later.
                                final AlertDialog dialog = AddDeleteDialog(v);
                                wditway = (EditText) v.findViewById(R.id.wditway);
                                adress = (EditText) v.findViewById(R.id.adress);
                                editname = (EditText) v.findViewById(R.id.editname);
                                // Only the phone field is watched, so btadd's background follows
                                // that field alone.
                                TextChangBtn(wditway);
                                button1 = (Button) v.findViewById(R.id.button1);
                                // Cancel closes the dialog and puts the add button back to its
                                // idle look.
                                button1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        textadd.setText("添加地址");
                                        textadd.setTextColor(Color.parseColor("#84c94a"));
                                        fwadd.setImageResource(R.drawable.fw_add_nomor);
                                    }
                                });
                                btadd = (Button) v.findViewById(R.id.btadd);
                                btadd.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // An add needs all three fields non-empty and a phone
                                            // number that passes isPhoneNumberValid. The dialog
                                            // closes before the network check, so an offline
                                            // attempt loses the typed text.
                                            if (wditway.getText().length() != 0 &&
                                                    adress.getText().length() != 0 &&
                                                    editname.getText().length() != 0) {
                                                // 简单的手机号码校验
                                                if (!isPhoneNumberValid(wditway.getText().toString())) {
                                                    Utils.Toast(the, "手机号码填写不正确！");
                                                } else {
                                                    dialog.dismiss();
                                                    if (Appdb.getInstance().isNetworkConnected()) {
                                                        String editn = wditway.getText().toString()
                                                                + "," + adress.getText().toString()
                                                                + "," + editname.getText().toString();
                                                        // The whole joined string is bound to the single ?
                                                        // placeholder, so commas or quotes in user text stay
                                                        // inside one value. The next server query wipes and
                                                        // rebuilds this table anyway.
                                                        String sql = "INSERT INTO use_address VALUES(null,?)";
                                                        String[] editsql = new String[]{editn};
                                                        Appdb.getApplication().aitebaSQL.getWritableDatabase().execSQL(sql, editsql);
                                                        addDelte.notifyDataSetChanged();
                                                        Utility.setListViewHeightBasedOnChildren(listadd);
                                                        NETAddServceAddress();
                                                    } else {
                                                        Utils.Toast(the, "无网络不能添加");
                                                    }
                                                }
                                            } else {
                                                Utils.Toast(the, "信息未填完！");
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                // Runs on every dismissal, whether from cancel, add or a back
                                // press, so the add button always returns to idle. toggleSoftInput
                                // is called only when all three fields hold text.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        textadd.setText("添加地址");
                                        textadd.setTextColor(Color.parseColor("#84c94a"));
                                        fwadd.setImageResource(R.drawable.fw_add_nomor);
                                        if (!wditway.getText().toString().equals("") &&
                                                !adress.getText().toString().equals("") &&
                                                !editname.getText().toString().equals("")) {
                                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                                            Utils.LogShow("判断隐藏软键盘是否弹出");
                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        } else {
                            // A second tap while in add mode only resets the label and icon.
                            textadd.setText("添加地址");
                            textadd.setTextColor(Color.parseColor("#84c94a"));
                            fwadd.setImageResource(R.drawable.fw_add_nomor);
                        }
                        break;
                    case R.id.fwdelet:
                        if (listaddress.size() == 0) {
                            Toast.makeText(the, "请你还服务添加地址", Toast.LENGTH_SHORT).show();
                        } else if (textdelet.getText().toString().equals("删除地址")) {
                            textdelet.setText("取消删除");
                            textdelet.setTextColor(Color.parseColor("#ffffff"));
                            fwdelet.setImageResource(R.drawable.fw_delet_pass);
                            addDelte.notifyDataSetChanged();
                        } else {
                            fwdelet.setImageResource(R.drawable.fw_delet_nomor);
                            textdelet.setText("删除地址");
                            textdelet.setTextColor(Color.parseColor("#f5414a"));
                            addDelte.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 文本监听处理，监听添加地址中文本的改变
     *
     * @param editText
     */
    private void TextChangBtn(final EditText editText) {
        // Only afterTextChanged acts: a non-empty field gives btadd the active background, and an
        // empty one the inactive background.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText.getText().length() > 0) {
                    btadd.setBackgroundResource(R.drawable.btn_login_relv);
                } else {
                    btadd.setBackgroundResource(R.drawable.fw_add_qued);
                }
            }
        });
    }

    /**
     * 通用添加地址对话框
     */
    @SuppressLint("NewApi")
    public AlertDialog AddDeleteDialog(View v) {
        // The dialog is shown first, and its window attributes are set afterwards. Alpha 0.9 and
        // the full screen width apply to the shown window, and the caller receives a dialog that
        // is already visible.
        AlertDialog.Builder builder = new AlertDialog.Builder(the, 4);
        final AlertDialog dialog = builder.create();
        dialog.setView(v);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        lp.width = width;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 工具类,解决scrollView嵌套listView,高度不能自适应的问题
     */

    public static class Utility {
        /**
         * A ListView inside a ScrollView would not size itself to its content, so its height is
         * set by hand to the sum of its rows' heights.
         */
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            // Each row is built fresh and measured with measure(0, 0), meaning unspecified size.
            // Dividers are added count − 1 times. Example: 3 rows of 150 px with 2 px dividers
            // give 450 + 2·2 = 454. With a header present, getAdapter returns the header-wrapping
            // adapter, so the header row is counted too.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Left empty; nothing on this screen reacts to updata.
     */
    @Override
    public void updata(Object o) {

    }


    /**
     * 云端添加用户服务地址
     */
    private void NETAddServceAddress() {
        // The fields are checked again here in case they were cleared. A progress dialog comes
        // from CancelDialog, and its text and retry button are reused by each callback below.
        if (Utils.IsNull(wditway.getText().toString())) {
            Utils.Toast(the, "请填写联系方式");
        } else if (Utils.IsNull(adress.getText().toString())) {
            Utils.Toast(the, "请填写地址");
        } else if (Utils.IsNull(editname.getText().toString())) {
            Utils.Toast(the, "请填写姓名");
        } else {
            dialogFW = CancelDialog();
            textdialog.setText("添加地址中...");
            AjaxParams params = new AjaxParams();
            FinalHttp fh = new FinalHttp();
            params.put("upk", SPUtils.get(the, "userpk", "").toString());
            params.put("token", SPUtils.get(the, "usertoken", "").toString());
            params.put("uname", editname.getText().toString());
            params.put("contact", wditway.getText().toString());
            params.put("address", adress.getText().toString());
            // Sends the stored user pk and token with the three field values as a GET. A parse
            // error in the reply is only printed, and the progress dialog stays open.
            fh.get(Keywords.COMMON + "seraddController/addSeradd.php", params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Log.v("this", "填写地址 失败      " + strMsg);
                    textdialog.setText("网络错误");
                    butlogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t.toString());
                        boolean body = jsonObject.getBoolean("body");
                        if (body) {
                            Utils.Toast(the, "添加地址成功");
                            dialogFW.dismiss();
                            // NETQueryAddress appends to addrsslist, so it is cleared first.
                            // netCusor 2 makes the refresh skip its own progress dialog.
                            addrsslist.clear();
                            netCusor = 2;
                            //刷新云端地址列表
                            NETQueryAddress();
                        } else {
                            textdialog.setText("添加服务地址失败");
                            butlogin.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 云端查询 用户地址列表并使用List显示；
     */
    private void NETQueryAddress() {
        // The progress dialog is opened only when netCusor is 1, which is the first load. After an
        // add, netCusor is 2 and this step is skipped.
        if (netCusor == 1) {
            dialogFW = CancelDialog();
            textdialog.setText("查询地址中...");
        }
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("upk", SPUtils.get(the, "userpk", "").toString());
        params.put("token", SPUtils.get(the, "usertoken", "").toString());
        fh.post(Keywords.COMMON + "seraddController/querySeraddlist.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                textdialog.setText("网络错误");
                butlogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any successful reply switches the adapter to server data, even if the screen
                    // had started from local rows.
                    netSQL = 1;
                    dialogFW.dismiss();
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // getString returns the JSON text of an array, so this only separates an
                    // empty-string body from a list. The local table is cleared and then refilled
                    // row by row, so afterwards it mirrors the server list.
                    if (!jsonObject.getString("body").toString().equals("")) {
                        JSONArray arraybody = jsonObject.getJSONArray("body");
                        String sqlde = "DELETE FROM use_address ";
                        Appdb.getApplication().aitebaSQL.getWritableDatabase().execSQL(sqlde);
                        for (int i = 0; i < arraybody.length(); i++) {
                            JSONObject objectarray = arraybody.getJSONObject(i);
                            AiServceAddress aiServceAddress = new AiServceAddress();
                            aiServceAddress.setPk1(objectarray.getLong("pk1"));
                            aiServceAddress.setUname(objectarray.getString("uname"));
                            aiServceAddress.setAddress(objectarray.getString("address"));
                            aiServceAddress.setContact(objectarray.getString("contact"));
                            String addressedit = objectarray.getString("contact").toString()
                                    + "," + objectarray.getString("address").toString()
                                    + "," + objectarray.getString("uname").toString();
                            String sql = "INSERT INTO use_address VALUES(null,?)";
                            String[] editsql = new String[]{addressedit};
                            Appdb.getApplication().aitebaSQL.getWritableDatabase().execSQL(sql, editsql);
                            addrsslist.add(aiServceAddress);
                        }
                        addDelte.notifyDataSetChanged();
                        Utility.setListViewHeightBasedOnChildren(listadd);
                    } else {
                        Utils.Toast(the, "无服务地址，请添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 删除用户地址信息
     */
    private void NETDelteAddress(Long pk1, final int index) {
        // The pk goes to the server. The row at index leaves addrsslist only after a true body,
        // which keeps the list and server in step when the call fails.
        dialogFW = CancelDialog();
        textdialog.setText("删除地址中...");
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("upk", SPUtils.get(the, "userpk", "").toString());
        params.put("token", SPUtils.get(the, "usertoken", "").toString());
        params.put("pk", pk1 + "");
        fh.post(Keywords.COMMON + "seraddController/delSeradd.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                textdialog.setText("网络错误");
                butlogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    boolean body = jsonObject.getBoolean("body");
                    if (body) {
                        dialogFW.dismiss();
                        addrsslist.remove(index);
                        // 选中的地址跟着移动，删掉的是最后一个时选中前一个
                        if (additemlist > index || additemlist == addrsslist.size())
                            additemlist = Math.max(0, additemlist - 1);
                        addDelte.notifyDataSetChanged();
                        Utility.setListViewHeightBasedOnChildren(listadd);
                    } else {
                        textdialog.setText("删除地址失败");
                        butlogin.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 没有网络链接的时候就查询数据库中的数据信息；
     */
    private void CusorSelectSQL() {
        // Column 0, the row id, is read and dropped, and column 1 is the stored string. The
        // adapter and height are refreshed after each row. An exception stops the loop silently
        // and leaves the rows read so far.
        try {
            netSQL = 2;
            String selectsql = "SELECT * FROM use_address";
            Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(selectsql, null);
            while (cursor.moveToNext()) {
                cursor.getInt(0);
                String editaddress = cursor.getString(1);
                listaddress.add(editaddress);
                addDelte.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(listadd);
            }
            cursor.close();
        } catch (Exception e) {

        }

    }
}
