/*
 * Binds a list of AiOrderBeen orders to list rows in one of two layouts and turns row button taps
 * into order actions on a PHP backend reached through FinalHttp. layoutorder picks the layout: 1
 * inflates activity_ai_meui_orderlist, and any other value inflates activity_ai_meui_marchantlist.
 * Within each layout, an empty getNumber() shows one set of fields and a non-empty one shows
 * another. getView sets each button's label, colour and visibility from the row's idtype code, and
 * the click listeners later read those labels back to choose an action, so the label text also
 * works as state. Dialogs are kept in fields that the asynchronous callbacks dismiss or update,
 * and successful callbacks edit orderlist in place and then call notifyDataSetChanged to redraw.
 */
package com.quadeto.aiteba.adapter;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aifuwu.AiFWStorePlaceOrder;
import com.quadeto.aiteba.aifuwu.AiFwYuyuePay;
import com.quadeto.aiteba.aitebabeen.AiFWDoorBeen;
import com.quadeto.aiteba.aitebabeen.AiOrderBeen;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.imagephoto.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiMeOrderAdapter extends BaseAdapter {
	/**
	 * The caller's list, used without a copy. remove, clear, add and setIdtype in the callbacks
	 * change the caller's list as well as the rows shown here.
	 */
	private List<AiOrderBeen> orderlist;
	/**
	 * Filled only by NETOrderPay, which appends one AiFWDoorBeen for each successful
	 * payment-details lookup.
	 */
	private List<AiFWDoorBeen> doorlist = new ArrayList<AiFWDoorBeen>();
	private List<String> listorder;
	private Context context;
	/**
	 * layoutorder chooses the row layout (1 or other). orderCancal (1 = cancel, 2 = refund) and
	 * orderuj (0 = none, 1 = user delete, 2 = technician delete) are set by click listeners just
	 * before CancelDialog runs, and CancelDialog reads them to pick its message and its action.
	 */
	private int layoutorder, orderCancal, orderuj;
	/**
	 * textdialog and dialog1 belong to the confirmation dialog built in CancelDialog. NETUseDel,
	 * NETJishiDel and NETButCancel later write to them or dismiss them, so CancelDialog must have
	 * run first.
	 */
	private TextView textdialog;
	private AlertDialog dialog1, dialogcom;
	/**
	 * Written by the two delete callbacks with the boolean "body" of the server reply.
	 */
	boolean body = false;
	/**
	 * Screen size in pixels, read once in the constructor. The width sizes the loading dialog, and
	 * the height sets the comment dialog's width.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Loading dialog opened before NETFinishOrder and before the refund request. Their callbacks
	 * dismiss it, so it has to be assigned before the request starts.
	 */
	private Dialog tipdialog;
	/**
	 * edituseback and btsend belong to the comment dialog from USRdialog. NETComment reuses btsend
	 * to enable it again after a failed post.
	 */
	private EditText edituseback;
	private Button btsend;
	/**
	 * Intent supplied by the caller. NETOrderPay retargets it with setClass and adds extras before
	 * starting AiFwYuyuePay.
	 */
	private Intent intent;
	private int orderhistory;

	/**
	 * Records the display size once, so later dialogs don't need to query the WindowManager again.
	 */
	public AiMeOrderAdapter(int index, Context context,
			List<AiOrderBeen> orderlist, int layoutindex, Intent in) {
		this.orderhistory = index;
		this.context = context;
		this.orderlist = orderlist;
		this.layoutorder = layoutindex;
		intent = in;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		int countin;
		if (layoutorder == 1) {
			countin = orderlist.size();
		} else {
			countin = orderlist.size();
		}
		return countin;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHanlder viewHanlder;
		// User layout. Row buttons are driven by idtype and by whether getNumber() is empty.
		if (layoutorder == 1) {
			try {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.activity_ai_meui_orderlist, null);
					viewHanlder = new ViewHanlder();
					viewHanlder.ordernum = (TextView) convertView
							.findViewById(R.id.ordernum);
					viewHanlder.imagejishi = (SelectableRoundedImageView) convertView
							.findViewById(R.id.imagejishi);
					viewHanlder.mefwitem = (TextView) convertView
							.findViewById(R.id.mefwitem);
					viewHanlder.mefwjishi = (TextView) convertView
							.findViewById(R.id.mefwjishi);
					viewHanlder.mefwiadress = (TextView) convertView
							.findViewById(R.id.mefwiadress);
					viewHanlder.mefwtiem = (TextView) convertView
							.findViewById(R.id.mefwtiem);
					viewHanlder.textshipay = (TextView) convertView
							.findViewById(R.id.textshipay);
					viewHanlder.textshijia = (TextView) convertView
							.findViewById(R.id.textshijia);
					viewHanlder.butpay = (Button) convertView
							.findViewById(R.id.butpay);
					viewHanlder.butcancel = (Button) convertView
							.findViewById(R.id.butcancel);
					viewHanlder.payresult = (TextView) convertView
							.findViewById(R.id.payresult);
					viewHanlder.butorderfinish = (Button) convertView
							.findViewById(R.id.butorderfinish);
					viewHanlder.butdelte = (Button) convertView
							.findViewById(R.id.butdelte);
					viewHanlder.butcomment = (Button) convertView
							.findViewById(R.id.butcomment);
					viewHanlder.textfundtip = (TextView) convertView
							.findViewById(R.id.textfundtip);
					viewHanlder.shijijiab = (TextView) convertView
							.findViewById(R.id.shijijiab);
					viewHanlder.shijiab = (TextView) convertView
							.findViewById(R.id.shijiab);
					convertView.setTag(viewHanlder);
				} else {
					viewHanlder = (ViewHanlder) convertView.getTag();
				}
				// Resets state that may remain from a recycled row: payresult is hidden and butpay
				// is enabled again.
				viewHanlder.payresult.setVisibility(View.GONE);
				viewHanlder.butpay.setEnabled(true);
				// butpay is INVISIBLE for idtype "4" or "-3", GONE for "-1" or "2", and VISIBLE
				// for every other code.
				viewHanlder.butpay.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.INVISIBLE : orderlist
						.get(position).getIdtype().equals("-3") ? View.INVISIBLE
						: orderlist.get(position).getIdtype().equals("-1") ? View.GONE
								: orderlist.get(position).getIdtype()
										.equals("2") ? View.GONE
								: View.VISIBLE);
				// butorderfinish appears for exactly the codes that hide butpay ("4", "-3", "-1",
				// "2"), so it takes the pay button's place.
				viewHanlder.butorderfinish.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("-3") ? View.VISIBLE
						: orderlist.get(position).getIdtype().equals("-1") ? View.VISIBLE
								: orderlist.get(position).getIdtype()
										.equals("2") ? View.VISIBLE
								: View.GONE);
				// Label per code: "-1" shows 退款中 and "2" shows 退款完成. All other codes, including
				// "4" and "-3", show 服务完成.
				viewHanlder.butorderfinish.setText(orderlist.get(position)
						.getIdtype().equals("-1") ? "退款中" : orderlist
						.get(position).getIdtype().equals("2") ? "退款完成" : "服务完成");
				// Delete and comment buttons appear only for idtype "4" or "-3".
				viewHanlder.butdelte.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("-3") ? View.VISIBLE
						: View.GONE);
				viewHanlder.butcomment.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("-3") ? View.VISIBLE
						: View.GONE);
				// butcancel is hidden for "4", "-3", "-1" and "2" and shown for every other code.
				// The explicit "3" and "1" branches give the same VISIBLE result as the default.
				viewHanlder.butcancel.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.GONE : orderlist
						.get(position).getIdtype().equals("-3") ? View.GONE
						: orderlist.get(position).getIdtype().equals("3") ? View.VISIBLE
								: orderlist.get(position).getIdtype()
										.equals("1") ? View.VISIBLE : orderlist
										.get(position).getIdtype().equals("-1") ? View.GONE
										: orderlist.get(position).getIdtype()
												.equals("2") ? View.GONE
												: View.VISIBLE);
				// Codes "4" and "-3" draw the pay label in grey (#cdcdcd), and every other code
				// draws it in white.
				viewHanlder.butpay.setTextColor(orderlist.get(position)
						.getIdtype().equals("4") ? Color.parseColor("#cdcdcd")
						: orderlist.get(position).getIdtype().equals("-3") ? Color
								.parseColor("#cdcdcd") : Color
								.parseColor("#ffffff"));
				// An empty number selects the service-order field set. Its butpay reads 完成服务 for
				// idtype "1" or "3" and 待付款 otherwise. The click listener below keys on exactly
				// these strings.
				if (orderlist.get(position).getNumber().equals("")) {
					viewHanlder.butpay.setText(orderlist.get(position)
							.getIdtype().equals("1") ? "完成服务" : orderlist
							.get(position).getIdtype().equals("3") ? "完成服务"
							: "待付款");
					// getRname() must be non-empty. substring(0, 1) keeps only its first
					// character, so a three-character name shows as that character followed by 技师.
					viewHanlder.mefwjishi.setText("按摩师："
							+ orderlist.get(position).getRname()
									.substring(0, 1) + "技师");
					viewHanlder.ordernum.setText(orderlist.get(position)
							.getIdNumber());
					viewHanlder.mefwitem.setText("服务名称:"
							+ orderlist.get(position).getSname());
					viewHanlder.mefwtiem.setText("服务时间:"
							+ orderlist.get(position).getSdate());
					viewHanlder.textshijia.setText("￥"
							+ orderlist.get(position).getBprice());
					viewHanlder.textshipay.setText("￥"
							+ orderlist.get(position).getSprice());
					viewHanlder.mefwiadress.setText("服务地址:"
							+ orderlist.get(position).getSadd());
					viewHanlder.shijiab.setVisibility(View.VISIBLE);
					viewHanlder.shijijiab.setText("实际付款:");
					viewHanlder.textshijia.setVisibility(View.VISIBLE);
					viewHanlder.textfundtip.setVisibility(View.GONE);
					// The refund tip appears only while idtype is "-1".
					viewHanlder.textfundtip
							.setVisibility(orderlist.get(position).getIdtype()
									.equals("-1") ? View.VISIBLE : View.GONE);
					viewHanlder.textfundtip
							.setText(R.string.order_tip_fund);
				} else {
					viewHanlder.butpay.setText(orderlist.get(position)
							.getIdtype().equals("1") ? "确定订单" : orderlist
							.get(position).getIdtype().equals("3") ? "确定订单"
							: "待付款");
					viewHanlder.mefwjishi.setText("服务名称:"
							+ orderlist.get(position).getSname());
					viewHanlder.ordernum.setText(orderlist.get(position)
							.getIdNumber());
					viewHanlder.mefwitem.setText("店名:"
							+ orderlist.get(position).getShopname());
					viewHanlder.mefwtiem.setText("下单时间:"
							+ orderlist.get(position).getIndetime());
					// The second price and its caption are hidden, so only the total shows here.
					viewHanlder.textshijia.setVisibility(View.INVISIBLE);
					viewHanlder.textshipay.setText("￥"
							+ orderlist.get(position).getTotalprice());
					viewHanlder.mefwiadress.setText("数量:"
							+ orderlist.get(position).getNumber());
					viewHanlder.shijiab.setVisibility(View.GONE);
					viewHanlder.shijijiab.setText("总价:");
					// The tip shows for "1", "3" and "-1". For "-1" it uses order_tip_fund, and
					// for "1" and "3" order_tip_sureorder. Example: a shop order with idtype "3"
					// shows 确定订单 with the sure-order tip.
					viewHanlder.textfundtip
							.setVisibility(orderlist.get(position).getIdtype()
									.equals("1")
									|| orderlist.get(position).getIdtype()
											.equals("3")
									|| orderlist.get(position).getIdtype()
											.equals("-1") ? View.VISIBLE
									: View.GONE);
					viewHanlder.textfundtip
							.setText(orderlist.get(position).getIdtype()
									.equals("-1") ? R.string.order_tip_fund
									: R.string.order_tip_sureorder);
				}
				// Loads the service image, resized to 200x200 and centre-cropped. tupian_loding is
				// shown if loading fails.
				Picasso
						.with(context)
						.load(orderlist.get(position).getSimg())
						.resize(200, 200)
						.error(R.drawable.tupian_loding)
						.centerCrop()
						.into(viewHanlder.imagejishi);
				// The action comes from the label set above. For 待付款, an empty number fetches
				// payment details through NETOrderPay, and a numbered order opens
				// AiFWStorePlaceOrder. Any other label (完成服务 or 确定订单) shows the loading dialog and
				// calls NETFinishOrder, which must find tipdialog already assigned.
				viewHanlder.butpay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewHanlder.butpay.getText().toString()
								.equals("待付款")) {
							if (orderlist.get(position).getNumber().equals("")) {
								NETOrderPay(position);
							} else {
								Intent intent = new Intent(context,
										AiFWStorePlaceOrder.class);
								// The whole list is passed as a Serializable extra along with the
								// row index. The cast needs orderlist's runtime class to implement
								// Serializable, which ArrayList does.
								intent.putExtra("storelist",
										(Serializable) orderlist);
								intent.putExtra("indexarg", position);
								intent.putExtra("indexpay", 1);
								context.startActivity(intent);
							}
						} else {
							tipdialog = Common.ShowDialogLoad(context,
									screenWidth);
							NETFinishOrder(position);
						}

					}
				});
				// Acts only when the button's label reads 追加评论. It then opens the comment dialog
				// in mode 2, which prefixes the text and keeps the row after the dialog closes.
				viewHanlder.butcomment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewHanlder.butcomment.getText().toString()
								.equals("追加评论")) {
							USRdialog(position, 2);
						}

					}
				});
				// Derived from butpay's label, so it must run after butpay's text is set. 完成服务 or
				// 确定订单 gives 申请退款, and 待付款 gives 取消订单. Example: a pending service order (idtype
				// "0", empty number) gets 待付款, so butcancel reads 取消订单.
				viewHanlder.butcancel
						.setText(viewHanlder
								.butpay
								.getText()
								.toString()
								.equals("完成服务")
								|| viewHanlder.butpay.getText().toString()
										.equals("确定订单") ? "申请退款"
								: viewHanlder.butpay.getText().toString()
										.equals("待付款") ? "取消订单" : "删除订单");
				viewHanlder.butcancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// orderuj is reset to 0 so that a delete chosen earlier on another row
						// can't override the cancel or refund picked here. orderCancal then
						// records which of the two applies.
						orderuj = 0;
						if (viewHanlder.butcancel.getText().toString()
								.equals("取消订单")) {
							orderCancal = 1;
							CancelDialog(position);
						}
						if (viewHanlder.butcancel.getText().toString()
								.equals("申请退款")) {
							orderCancal = 2;
							CancelDialog(position);

						}
					}
				});
				// Sets orderuj to 1 without touching orderCancal. CancelDialog checks orderuj
				// first, so the delete still takes priority over any orderCancal left from an
				// earlier tap.
				viewHanlder.butdelte.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewHanlder.butdelte.getText().toString()
								.equals("删除订单")) {
							orderuj = 1;
							CancelDialog(position);
						}

					}
				});

			} catch (Exception e) {
			}

		} else {
			// Merchant layout. Builds a holder that also caches butphone and relahide, which the
			// user layout does not use.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_ai_meui_marchantlist, null);
				viewHanlder = new ViewHanlder();
				viewHanlder.ordernum = (TextView) convertView
						.findViewById(R.id.ordernum);
				viewHanlder.imagejishi = (SelectableRoundedImageView) convertView
						.findViewById(R.id.imagejishi);
				viewHanlder.mefwitem = (TextView) convertView
						.findViewById(R.id.mefwitem);
				viewHanlder.mefwjishi = (TextView) convertView
						.findViewById(R.id.mefwjishi);
				viewHanlder.mefwiadress = (TextView) convertView
						.findViewById(R.id.mefwiadress);
				viewHanlder.mefwtiem = (TextView) convertView
						.findViewById(R.id.mefwtiem);
				viewHanlder.textshipay = (TextView) convertView
						.findViewById(R.id.textshipay);
				viewHanlder.textshijia = (TextView) convertView
						.findViewById(R.id.textshijia);
				viewHanlder.butpay = (Button) convertView
						.findViewById(R.id.butpay);
				viewHanlder.butcancel = (Button) convertView
						.findViewById(R.id.butcancel);
				viewHanlder.payresult = (TextView) convertView
						.findViewById(R.id.payresult);
				viewHanlder.butphone = (Button) convertView
						.findViewById(R.id.butphone);
				viewHanlder.shijijiab = (TextView) convertView
						.findViewById(R.id.shijijiab);
				viewHanlder.shijiab = (TextView) convertView
						.findViewById(R.id.shijiab);
				viewHanlder.relahide = (RelativeLayout) convertView
						.findViewById(R.id.relahide);
				convertView.setTag(viewHanlder);
			} else {
				viewHanlder = (ViewHanlder) convertView.getTag();
			}

			// payresult is hidden for idtype "4", "-1", "2" or "-2" and visible for every other
			// code, whether or not the number is empty.
			viewHanlder.payresult.setVisibility(orderlist.get(position)
					.getIdtype().equals("4") ? View.GONE : orderlist
					.get(position).getIdtype().equals("-1") ? View.GONE
					: orderlist.get(position).getIdtype().equals("2") ? View.GONE
							: orderlist.get(position).getIdtype()
									.equals("-2") ? View.GONE
									: orderlist.get(position).getNumber()
											.equals("") ? View.VISIBLE
											: View.VISIBLE);
			if (orderlist.get(position).getNumber().equals("")) {
				// Names longer than four characters are cut to four and followed by "...". A
				// six-character name shows its first four characters, then "...", two tabs and the
				// contact.
				if (orderlist.get(position).getRname().length() > 4) {
					viewHanlder.mefwjishi.setText("客户:"
							+ orderlist.get(position).getRname().substring(0, 4)
							+ "..." + "\t\t"
							+ orderlist.get(position).getLcontact());
				} else {
					viewHanlder.mefwjishi.setText("客户:"
							+ orderlist.get(position).getRname() + "\t\t"
							+ orderlist.get(position).getLcontact());
				}
				viewHanlder.ordernum.setText(orderlist.get(position)
						.getIdNumber());
				viewHanlder.mefwitem.setText("服务名称:"
						+ orderlist.get(position).getSname());
				viewHanlder.mefwtiem.setText("服务时间:"
						+ orderlist.get(position).getSdate());
				viewHanlder.textshijia.setText("￥"
						+ orderlist.get(position).getBprice());
				viewHanlder.textshipay.setText("￥"
						+ orderlist.get(position).getSprice());
				viewHanlder.mefwiadress.setText("服务地址:"
						+ orderlist.get(position).getSadd());

				// Label per code: "1" gives 待出发, "4" and "-2" give 服务已完成, "2" gives 完成退款, "-1"
				// gives 退款中, and anything else, including "3", gives 已出发.
				viewHanlder.butpay
						.setText(orderlist.get(position).getIdtype()
								.equals("1") ? "待出发" : orderlist.get(position)
								.getIdtype().equals("4") ? "服务已完成"
								: orderlist.get(position).getIdtype()
										.equals("-2") ? "服务已完成"
										: orderlist.get(position).getIdtype()
												.equals("2") ? "完成退款"
												: orderlist.get(position)
														.getIdtype().equals(
																"-1") ? "退款中"
														: "已出发");
				// Only codes "1", "-2", "4", "2" and "-1" show the button. Other codes, such as
				// "3" set by NETOrderMachlist, leave it INVISIBLE so the row keeps its layout.
				viewHanlder.butpay.setVisibility(orderlist.get(position)
						.getIdtype().equals("1") ? View.VISIBLE : orderlist.get(position)
						.getIdtype().equals("-2") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("4") ? View.VISIBLE
						: orderlist.get(position).getIdtype().equals("2") ? View.VISIBLE
								: orderlist.get(position).getIdtype()
										.equals("-1") ? View.VISIBLE
								: View.INVISIBLE);

				viewHanlder.butpay.setBackgroundResource(orderlist
						.get(position).getIdtype().equals("1") ? R.drawable.btn_me_order_relv
						: R.drawable.me_order_kuang);
				// The call button is hidden for "4", "-1", "2" and "-2" and shown for every other
				// code.
				viewHanlder.butphone.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.GONE : orderlist
						.get(position).getIdtype().equals("-1") ? View.GONE
						: orderlist.get(position).getIdtype().equals("2") ? View.GONE
								: orderlist.get(position).getIdtype()
										.equals("-2") ? View.GONE
								: View.VISIBLE);
				viewHanlder.payresult.setText("服务完后提醒客户点击完成服务");
				viewHanlder.butpay.setTextColor(orderlist.get(position)
						.getIdtype().equals("1") ? Color.parseColor("#ffffff")
						: Color.parseColor("#cdcdcd"));
				viewHanlder.butpay.setEnabled(orderlist.get(position)
						.getIdtype().equals("1") ? true : false);
				// The delete button appears only for "4" or "-2", and its label is assumed to be
				// 删除订单 by the listener below.
				viewHanlder.butcancel.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("-2") ? View.VISIBLE
						: View.INVISIBLE);
				viewHanlder.relahide.setVisibility(View.VISIBLE);

			} else {
				// Numbered orders show the customer's user id, order time, quantity and total.
				// butpay is always grey and disabled here, so its listener never fires for these
				// rows.
				viewHanlder.mefwjishi.setText("顾客:"
						+ orderlist.get(position).getUserid());
				viewHanlder.ordernum.setText(orderlist.get(position)
						.getIdNumber());
				viewHanlder.mefwitem.setText("服务名称:"
						+ orderlist.get(position).getSname());
				viewHanlder.mefwtiem.setText("下单时间:"
						+ orderlist.get(position).getIndetime());
				viewHanlder.shijiab.setVisibility(View.INVISIBLE);
				viewHanlder.shijijiab.setText("总价:");

				viewHanlder.textshijia.setVisibility(View.INVISIBLE);
				viewHanlder.textshipay.setText("￥"
						+ orderlist.get(position).getTotalprice());
				viewHanlder.mefwiadress.setText("数量:"
						+ orderlist.get(position).getNumber());

				viewHanlder.butphone.setVisibility(View.GONE);
				viewHanlder.butpay
						.setText(orderlist.get(position).getIdtype()
								.equals("1") ? "待出发" : orderlist.get(position)
								.getIdtype().equals("4") ? "服务已完成"
								: orderlist.get(position).getIdtype()
										.equals("-2") ? "服务已完成"
										: orderlist.get(position).getIdtype()
												.equals("2") ? "完成退款"
												: orderlist.get(position)
														.getIdtype().equals(
																"-1") ? "退款中"
														: "已出发");
				viewHanlder.butpay.setTextColor(Color.parseColor("#cdcdcd"));
				viewHanlder.butpay.setEnabled(false);
				viewHanlder.butpay.setBackgroundResource(R.drawable.me_order_kuang);
				// relahide is shown only for "-2", "4", "2" or "-1" and hidden for every other
				// code.
				viewHanlder.relahide.setVisibility(orderlist.get(position)
						.getIdtype().equals("-2") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("4") ? View.VISIBLE
						: orderlist.get(position).getIdtype().equals("2") ? View.VISIBLE
								: orderlist.get(position).getIdtype()
										.equals("-1") ? View.VISIBLE
								: View.GONE);
				viewHanlder.payresult.setVisibility(View.GONE);
				viewHanlder.butcancel.setVisibility(orderlist.get(position)
						.getIdtype().equals("4") ? View.VISIBLE : orderlist
						.get(position).getIdtype().equals("-2") ? View.VISIBLE
						: View.INVISIBLE);
			}

			Picasso
					.with(context)
					.load(orderlist.get(position).getSimg())
					.resize(200, 200)
					.error(R.drawable.tupian_loding)
					.centerCrop()
					.into(viewHanlder.imagejishi);
			// Only the enabled 待出发 label (idtype "1" on a service order) triggers
			// NETOrderMachlist.
			viewHanlder.butpay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (viewHanlder.butpay.getText().toString().equals("待出发")) {
						NETOrderMachlist(position);
					}
				}
			});
			viewHanlder.butphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ACTION_CALL dials immediately rather than opening the dialer, and Android
					// requires the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:"
									+ orderlist.get(position).getLcontact()));
					context.startActivity(intent);
				}
			});
			viewHanlder.butcancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Technician-side delete. orderuj = 2 sends the confirm to NETJishiDel.
					if (viewHanlder.butcancel.getText().toString()
							.equals("删除订单")) {
						orderuj = 2;
						CancelDialog(position);
					}
				}
			});

		}

		return convertView;
	}

	/**
	 * Caches row views. The user layout fills butorderfinish, butdelte, butcomment and
	 * textfundtip, the merchant layout fills butphone and relahide, and the fields the other
	 * layout never finds stay null.
	 */
	class ViewHanlder {
		private TextView textshijia, textshipay, ordernum, mefwitem, mefwjishi,
				mefwiadress, mefwtiem, payresult, shijijiab, shijiab;
		private Button butpay, butcancel, butorderfinish, butdelte,
				butcomment, butphone;
		private TextView textfundtip;
		private SelectableRoundedImageView imagejishi;
		private RelativeLayout relahide;
	}

	@SuppressLint("NewApi")
	public void CancelDialog(final int index) {

		// 取消订单提示  ----tip
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_ai_orderdialog, null);
		AlertDialog.Builder builder = new Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		dialog1 = builder.create();
		dialog1.setView(view);
		dialog1.show();
		Window window = dialog1.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Alpha 0.9 makes the dialog window slightly see-through.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		textdialog = (TextView) view.findViewById(R.id.textdialog);
		if (orderCancal == 1) {
			textdialog.setText("你确定取消订单？");
		}
		if (orderCancal == 2) {
			textdialog.setText("你确定申请退款？");
		}
		// Checked after the two cancel texts so that a delete request overrides whatever message
		// orderCancal produced.
		if (orderuj != 0) {
			textdialog.setText("你确定删除订单？");
		}
		Button dialogque = (Button) view.findViewById(R.id.dialogque);
		Button dialogcancel = (Button) view.findViewById(R.id.dialogcancel);
		dialogque.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The priority matches the message order: orderuj 1 (user delete) or 2 (technician
				// delete) first, then orderCancal 1 (cancel), then 2 (refund).
				if (orderuj == 1) {
					NETUseDel(index);
				} else if (orderuj == 2) {
					NETJishiDel(index);
				} else if (orderCancal == 1) {
					NETButCancel(index);
				} else if (orderCancal == 2) {
					// The refund request is sent inline with GET and only the order pk. tipdialog
					// is shown first because both callbacks dismiss it.
					tipdialog = Common.ShowDialogLoad(context, screenWidth);
					AjaxParams params = new AjaxParams();
					FinalHttp fh = new FinalHttp();
					params.put("pk", orderlist.get(index).getPk1());
					fh.get(Keywords.COMMON
							+ "indentContriller/userRefund.php", params,
							new AjaxCallBack<Object>() {
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									tipdialog.dismiss();
									Utils.Toast(context,
											R.string.network_Error);
									dialog1.dismiss();
								}

								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									try {
										JSONObject jsonObject = new JSONObject(
												t.toString());
										// A body equal to the integer 0 counts as failure. Any
										// other body is read as a string, taken as the mobile
										// number for the SMS notice, and the row is switched to
										// idtype "-1" (退款中) before the redraw.
										if (jsonObject.get("body").equals(0)) {
											Utils.Toast(context, "退款申请失败");
										} else {
											String body = jsonObject
													.getString("body");
											orderlist.get(index).setIdtype(
													"-1");
											notifyDataSetChanged();
											NETMsessge(
													body,
													orderlist.get(index)
															.getIdNumber());
										}
										tipdialog.dismiss();
										dialog1.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		});
		dialogcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}

	// 退款申请  验证消息号的发送服务
	private void NETMsessge(String myphone, String usephone) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// Uid and Key are the gateway credentials sent with every request.
		params.put("Uid", "YOUR_SMS_UID");
		params.put("Key", "YOUR_SMS_KEY");
		params.put("smsMob", myphone);
		params.put("smsText", "客户已取消订单，订单编号:" + usephone + "请留意查看。");
		fh.post(Keywords.SMS_GATEWAY, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(String t) {
					}
				});
	}

	// 对订单进行评论
	@SuppressLint("NewApi")
	private void USRdialog(final int indexuse, final int zindex) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.activity_ai_meui_usedilog, null);
		AlertDialog.Builder buildercom = new Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		dialogcom = buildercom.create();
		dialogcom.setView(v);
		dialogcom.show();
		Window windows = dialogcom.getWindow();
		WindowManager.LayoutParams lps = windows.getAttributes();
		lps.alpha = 0.9f;
		// The width comes from the screen height: on a screen 1920 pixels tall the dialog is 960
		// pixels wide.
		lps.width = screenHeight / 2;
		windows.setAttributes(lps);
		((TextView) v.findViewById(R.id.textView1)).setText("客户评论");
		Button bt1 = (Button) v.findViewById(R.id.button1);
		edituseback = (EditText) v.findViewById(R.id.edituseback);
		edituseback.setTextColor(Color.parseColor("#323232"));
		// The input is capped at 200 characters.
		edituseback
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		edituseback.setHint("请对技师服务做评价");
		// Switches the send button's background between filled and empty input. btsend is assigned
		// just below, and the watcher only runs on later edits, by the time it is set.
		edituseback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int cout = edituseback.getText().length();
				if (cout > 0) {
					btsend.setBackgroundResource(R.drawable.btn_login_relv);
				} else {
					btsend.setBackgroundResource(R.drawable.fw_add_qued);
				}
			}
		});
		btsend = (Button) v.findViewById(R.id.btsend);
		btsend.setText("提交评论");
		btsend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input is refused with a toast. Otherwise the button is disabled until
				// NETComment's reply, which prevents a second post while one is pending. A failed
				// reply enables it again.
				if (Utils.IsNull(edituseback.getText().toString())) {
					Utils.Toast(context, "评论内容为空");
				} else {
					btsend.setEnabled(false);
					NETComment(indexuse, edituseback.getText().toString(),
							zindex);
				}
			}
		});

		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialogcom != null) {
					dialogcom.dismiss();
				}
			}
		});
		// Runs on every dismissal, whether from cancel or after a successful post. With zindex 1
		// the finished order is removed from the list even if no comment was sent.
		dialogcom.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (zindex == 1) {
					orderlist.remove(indexuse);
					notifyDataSetChanged();
				}
			}
		});
	}

	// 未付款订单获取详情后跳转付款
	private void NETOrderPay(final int indexorder) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", orderlist.get(indexorder).getPk1());
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/Paymentdetails.php", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", " 未付款跳转失败        " + strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// An empty body string means no details, and nothing happens.
							// Otherwise "path" is an array whose element 0 prefixes rimg and whose
							// element 1 prefixes simg.
							if (!jsonObject.get("body").toString().equals("")) {
								JSONObject jsonbody = jsonObject
										.getJSONObject("body");
								JSONArray patharray = jsonObject
										.getJSONArray("path");
								String rpath = patharray.getString(0);
								String spath = patharray.getString(1);
								AiFWDoorBeen aiFWDoorBeen = new AiFWDoorBeen();
								aiFWDoorBeen.setPk(jsonbody.getString("pk"));
								aiFWDoorBeen.setRname(jsonbody
										.getString("rname"));
								aiFWDoorBeen.setIdNumber(jsonbody
										.getString("idNumber"));
								aiFWDoorBeen.setRimg(rpath
										+ jsonbody.getString("rimg"));
								aiFWDoorBeen
										.setLname(jsonbody.getString("lname"));
								aiFWDoorBeen.setLadd(jsonbody.getString("ladd"));
								aiFWDoorBeen.setLcontact(jsonbody
										.getString("lcontact"));
								aiFWDoorBeen.setSimg(spath
										+ jsonbody.getString("simg"));
								aiFWDoorBeen.setSname(jsonbody.getString("sname"));
								aiFWDoorBeen.setSprice(jsonbody.getString("sprice"));
								doorlist.add(aiFWDoorBeen);
								intent.setClass(context, AiFwYuyuePay.class);
								intent.putExtra("indexactivity", 1);
								intent.putExtra("doorsbeen", aiFWDoorBeen);
								// indexupdate passes the row index on, so the row can be
								// identified once AiFwYuyuePay returns its result.
								intent.putExtra("indexupdate", indexorder);
								((AiteMain_Activity) context).startActivityForResult(intent, 6);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 待出发 ---待出发>已出发
	private void NETOrderMachlist(final int indexorder) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		try {
			params.put("pk", orderlist.get(indexorder).getPk1());
			params.put("token", SPUtils.get(context, "usertoken", "")
					.toString());
			fh.post(Keywords.COMMON
					+ "indentContriller/updatetypeshree.php", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Log.v("this", "技师界面的         订单列表  失败     " + strMsg);
							Utils.Toast(context, R.string.internet_net_wrok);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								JSONObject jsonObject = new JSONObject(
										t.toString());
								boolean body = jsonObject.getBoolean("body");
								if (body) {
									orderlist.get(indexorder).setIdtype("3");
									notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			Log.v("this", "网络请求异常      订单     " + e);
		}
	}

	// 服务完成
	private void NETFinishOrder(final int indexorder) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", orderlist.get(indexorder).getPk1());
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/updatetypefour.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						tipdialog.dismiss();
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							boolean body = jsonObject.getBoolean("body");
							if (body) {
								USRdialog(indexorder, 1);
							} else {
								Utils.Toast(context, "失败");
							}
							tipdialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 订单列表网络连接
	private void NETOrderList() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk1", SPUtils.get(context, "userpk", "").toString());
		params.put("type", "1");
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/ongoingIndent.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", "   订单查询失败    " + strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							if (jsonObject.get("body").toString().equals("")) {
								// The list is cleared before refilling, so a repeated reload
								// doesn't duplicate rows.
								if (orderlist.size() > 0) {
									orderlist.clear();
								}
								Utils.Toast(context, "无正在进行订单");
							} else {
								if (orderlist.size() > 0) {
									orderlist.clear();
								}
								JSONArray arraybody = jsonObject
										.getJSONArray("body");
								String path = jsonObject.getString("path");
								for (int i = 0; i < arraybody.length(); i++) {
									JSONObject jsonbody = arraybody
											.getJSONObject(i);
									AiOrderBeen aiOrderBeen = new AiOrderBeen();
									aiOrderBeen.setPk1(jsonbody.getString("pk1"));
									aiOrderBeen.setIdNumber(jsonbody
											.getString("idNumber"));
									aiOrderBeen.setRname(jsonbody.getString("rname"));
									aiOrderBeen.setSadd(jsonbody.getString("sadd"));
									aiOrderBeen.setSdate(jsonbody.getString("sdate"));
									aiOrderBeen.setSname(jsonbody.getString("sname"));
									aiOrderBeen.setSimg(path
											+ jsonbody.getString("simg"));
									aiOrderBeen.setBprice(jsonbody
											.getString("bprice"));
									aiOrderBeen.setSprice(jsonbody
											.getString("sprice"));
									aiOrderBeen.setIdtype(jsonbody
											.getString("idtype"));
									orderlist.add(aiOrderBeen);
								}
							}
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							Log.v("this", "订单查询异常        " + e);
						}
					}
				});
	}

	// 用户删除
	private void NETUseDel(final int indexorder) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", orderlist.get(indexorder).getPk1());
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/userDelIndent.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", "  用户删除失败        " + strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							body = jsonObject.getBoolean("body");
							if (body) {
								dialog1.dismiss();
								orderlist.remove(indexorder);
								notifyDataSetChanged();
							} else {
								textdialog.setText("删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 技师删除
	private void NETJishiDel(final int indexorder) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", orderlist.get(indexorder).getPk1());
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/technicianDelIndent.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", "  用户删除失败        " + strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							body = jsonObject.getBoolean("body");
							if (body) {
								dialog1.dismiss();
								orderlist.remove(indexorder);
								notifyDataSetChanged();
							} else {
								textdialog.setText("删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 取消订单连接
	private void NETButCancel(final int indexcancel) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		params.put("pk", orderlist.get(indexcancel).getPk1());
		fh.post(Keywords.COMMON
				+ "indentContriller/cancelTheOrder.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", " 取消订单失败                 " + strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							boolean body = jsonObject.getBoolean("body");
							if (body) {
								dialog1.dismiss();
								try {
									orderlist.remove(indexcancel);
								} catch (Exception e) {
									Log.v("this", e + " 取消订单成功  移除异常               ");
								}
								notifyDataSetChanged();
							} else {
								Utils.Toast(context, "取消订单失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 提交订单评论
	private void NETComment(int indexcomet, String retext, final int zindex) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("upk", SPUtils.get(context, "userpk", "").toString());
		if (orderlist.get(indexcomet).getNumber().equals("")
				&& orderlist.get(indexcomet).getShopname().equals("")) {
			params.put("getspk", orderlist.get(indexcomet).getPk1());
		} else {
			params.put("type", "4");
			params.put("getspk", orderlist.get(indexcomet).getRpk());
		}
		if (zindex == 1) {
			params.put("retext", retext);
		} else {
			params.put("retext", "(追加评论)" + retext);
		}
		fh.post(Keywords.COMMON
				+ "replyController/addReply.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							boolean body = jsonObject.getBoolean("body");
							// Success closes the comment dialog, which triggers its dismiss
							// listener, and failure only enables the send button again so the text
							// can be sent once more.
							if (body) {
								dialogcom.dismiss();
								Utils.Toast(context, "评论成功");
							} else {
								btsend.setEnabled(true);
								Utils.Toast(context, "评论失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 退款申请
	private void NETUserFund(final int indexfund) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", orderlist.get(indexfund).getPk1());
		params.put("token", SPUtils.get(context, "usertoken", "").toString());
		fh.post(Keywords.COMMON
				+ "indentContriller/userRefund.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.v("this", "   退款申请失败    " + t.toString());
						Utils.Toast(context, R.string.internet_net_wrok);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.v("this", "   退款申请    " + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							if (jsonObject.getBoolean("body")) {
								orderlist.get(indexfund).setIdtype("-1");
								notifyDataSetChanged();
							} else {
								Utils.Toast(context, "退款申请失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
