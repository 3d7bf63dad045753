/*
 * Shows a pull-to-refresh list of posts loaded page by page from the server, either for the user
 * whose pk arrives in the intent ("pull" == 1) or for the pk saved under "userpk". init reads the
 * extras and either requests page 1 directly or, for the own-shares view, starts a header refresh.
 * onRefresh resets the page and posts a clear message to handlerlist before requesting again,
 * while onLoadMore advances the page. NETWorkRequests parses each reply into AiFindJIDIList items
 * appended to jidilist, the same list FindJiAdapter renders. texticon toggles the adapter's delete
 * mode, tracked in itemClik.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.adapter.FJviewPagerAdapter;
import com.quadeto.aiteba.adapter.FindChaoAdapter;
import com.quadeto.aiteba.adapter.FindJiAdapter;
import com.quadeto.aiteba.aifind.AiFindDetile;
import com.quadeto.aiteba.aitebabeen.AiFindJIDIList;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiMeJiBaChao extends AiteFatherActivity implements
		XListView.IXListViewListener {
	private XListView findpull;
	private TextView title;
	private Intent intent;
	private String username;
	private ImageView backbt;
	private FindChaoAdapter findchaoadapter;
	private FJviewPagerAdapter findjichao;
	private LinearLayout xian1, xian2;
	private int screenwiht, screehight;
	/**
	 * 删除项目判断
	 */
	private int itemClik = 1;
	private TextView texticon;
	private int index;
	/**
	 * 1-based page number sent as "page"; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private RelativeLayout relaintnet;
	/**
	 * Image and avatar URL prefixes taken from the reply's "path" array (index 1 and index 0);
	 * both are still null when init builds the adapter.
	 */
	private String addbbs = null;
	private String pathuse = null;
	private FindJiAdapter jiadapter;
	private Long pk;
	private List<AiFindJIDIList> jidilist = new ArrayList<AiFindJIDIList>();
	private RelativeLayout common_title_two_btn_rl;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Runs on the main thread: what 1 follows a load-more and what 2 empties jidilist before a
	 * refresh; both end by stopping the list's refresh and load-more indicators.
	 */
	Handler handlerlist = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			onLoad();
			switch (what) {
			case 1:
				int indexfi = (Integer) msg.obj;
				jiadapter.notifyDataSetChanged();
				// indexfi is the item count divided by the page number, worked out in onLoadMore;
				// only exactly 10 keeps load-more on, e.g. 18 items on page 2 gives 9 and disables
				// it.
				if (indexfi == 10) {

				} else {
					findpull.setPullLoadEnable(false);
				}
				break;
			case 2:
				jidilist.clear();
				break;

			}
			findpull.stopRefresh();
			findpull.stopLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.BuildColor(getWindow(), the);
			setContentView(R.layout.activity_ai_find_jiba);
			intent = getIntent();
			// Screen size in pixels, passed to the adapter in init.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenwiht = dm.widthPixels;
			screehight = dm.heightPixels;

			init();
		} catch (Exception e) {
		}
	}

	public void init() {
		relaintnet = (RelativeLayout) findViewById(R.id.relaintnet);
		relaintnet.setVisibility(View.GONE);
		// This panel is shown only when offline; tapping it re-requests the current page using the
		// stored "userpk".
		relaintnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NETWorkRequests(
						page,
						SPUtils.get(the, "userpk", "").toString());
			}
		});
		common_title_two_btn_rl = (RelativeLayout) findViewById(R.id.common_title_two_btn_rl);
		common_title_two_btn_rl.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		texticon = (TextView) findViewById(R.id.texticon);
		texticon.setVisibility(View.VISIBLE);
		backbt = (ImageView) findViewById(R.id.backbtn);
		DataBT(backbt);
		xian1 = (LinearLayout) findViewById(R.id.xian1);
		xian2 = (LinearLayout) findViewById(R.id.xian2);
		xian1.setVisibility(View.VISIBLE);
		xian2.setVisibility(View.VISIBLE);
		findpull = (XListView) findViewById(R.id.findpullView);// base 屏幕的宽高度
		// The adapter holds the same jidilist instance, so later adds and clears show after
		// notifyDataSetChanged.
		jiadapter = new FindJiAdapter(this, jidilist, screenwiht, screehight, w,
				h, addbbs, pathuse);
		findpull.setAdapter(jiadapter);
		findpull.setXListViewListener(this);
		// Load-more stays off until a reply brings the list to 10 items.
		findpull.setPullLoadEnable(false);

		findpull.setFooterDividersEnabled(false);
		findpull.setHeaderDividersEnabled(false);
		if (intent != null) {
			// Missing extras fall back to -1.
			index = intent.getIntExtra("pull", -1);
			pk = intent.getLongExtra("aihomepk", -1);
			username = intent.getStringExtra("username");
			if (index == 1) {
				texticon.setVisibility(View.GONE);
				// Names longer than 8 characters keep only their first 6, e.g. a 10-character name
				// becomes 6 characters plus "...的基地".
				if (username.length() > 8) {
					String titlename = username.substring(0, 6);
					title.setText(titlename + "...的基地");
				} else {
					title.setText(username + "的基地");
				}
				// Viewing another user's base: the delete label is hidden and the request uses the
				// pk from the intent.
				NETWorkRequests(page, pk + "");

			} else {
				// Own shares: online starts the first load through setFirstData; offline shows the
				// retry panel and hides the list.
				if (Appdb.getInstance().isNetworkConnected()) {
					title.setText("我的分享");
					setFirstData();
				} else {
					onLoad();
					relaintnet.setVisibility(View.VISIBLE);
					findpull.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Posts page, pk1 and type "2" to querlistbbs.php; the success callback appends parsed posts
	 * to jidilist rather than replacing it.
	 */
	public void NETWorkRequests(int page, String pk) {
		params.put("page", "" + page);
		params.put("pk1", pk);
		params.put("type", "2");
		fh.post(Keywords.COMMON + "bbsController/querlistbbs.php",
				params, new AjaxCallBack<String>() {
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						onLoad();
						String json = t.toString();// 获取的json数据
						// Any successful reply hides the retry panel and shows the list again.
						relaintnet.setVisibility(View.GONE);
						findpull.setVisibility(View.VISIBLE);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							JSONArray array = jsonObject.getJSONArray("body");
							// An empty "body" means there are no more pages; listflag is cleared
							// and a toast says everything is loaded.
							if (array.length() == 0) {
								listflag = false;
								Utils.Toast(the, "已加载全部");
							} else {
								JSONArray path = jsonObject.getJSONArray("path");
								for (int j = 0; j < path.length(); j++) {
									// Index 0 of "path" is the avatar prefix and index 1 the
									// post-image prefix.
									pathuse = path.getString(0);
									addbbs = path.getString(1);
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject2 = array
											.getJSONObject(i);
									AiFindJIDIList findJIDIList = new AiFindJIDIList();
									String pk1 = jsonObject2.getString("pk1");
									findJIDIList.setPk1(pk1);
									String text = jsonObject2.getString("text");
									findJIDIList.setText(text);
									String time = jsonObject2.getString("time");
									findJIDIList.setTime(time);
									String tite = jsonObject2.getString("tite");
									findJIDIList.setTite(tite);
									String userimg = jsonObject2
											.getString("userimg");
									// The avatar URL is the prefix, a slash and the file name.
									userimg = pathuse + "/" + userimg;
									findJIDIList.setUserimg(userimg);
									String username = jsonObject2
											.getString("username");
									findJIDIList.setUsername(username);
									JSONArray img = jsonObject2
											.getJSONArray("img");
									String[] listimg = null;
									// 增加帖子图片个数的限制
									if (img.length() > 0) {
										if (img.length() < 2
												&& img.length() == 1) {
											listimg = new String[1];
											for (int k = 0; k < listimg.length; k++) {

												String imgname = img
														.getString(k);
												imgname = addbbs + "/"
														+ imgname;
												listimg[k] = imgname;
											}

										}
										if (img.length() < 3
												&& img.length() == 2) {
											listimg = new String[2];
											for (int k = 0; k < listimg.length; k++) {

												String imgname = img
														.getString(k);
												imgname = addbbs + "/"
														+ imgname;
												listimg[k] = imgname;
											}

										}

										if (img.length() >= 3) {
											listimg = new String[3];
											for (int k = 0; k < listimg.length; k++) {

												String imgname = img
														.getString(k);
												imgname = addbbs + "/"
														+ imgname;
												listimg[k] = imgname;
											}
										}
									}

									findJIDIList.setImg(listimg);
									String sums = jsonObject2.getString("sums");
									findJIDIList.setSums(sums);
									jidilist.add(findJIDIList);

									// Checked after every add, so the final state depends on the
									// total list size, not on this page alone.
									if (jidilist.size() < 10) {
										findpull.setPullLoadEnable(false);
									} else {
										findpull.setPullLoadEnable(true);
									}

								}

								if (jiadapter == null) {
									findpull.setPullLoadEnable(true);
								}
								// Re-registered on every non-empty reply; each tap flips itemClik,
								// the label and the adapter's delete mode.
								texticon.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (itemClik == 1) {
											texticon.setText("取消");
											itemClik = 0;
											jiadapter.setDelet(true);
										} else {
											texticon.setText("删除");
											itemClik = 1;
											jiadapter.setDelet(false);
										}
									}
								});
								// 单击进入详情显示
								findpull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int index, long id) {
										Intent intent = new Intent(
												AiMeJiBaChao.this,
												AiFindDetile.class);
										// Positions are offset by one, so index - 1 maps the
										// tapped row back to jidilist.
										intent.putExtra("jidi",
												jidilist
														.get(index - 1));
										startActivity(intent);
									}
								});
							}
							// Runs for empty and non-empty replies alike so the list redraws
							// either way.
							jiadapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// A parse failure turns load-more off and tells the user there is no
							// more data.
							e.printStackTrace();
							findpull.stopLoadMore();
							findpull.setPullLoadEnable(false);
							Utils.Toast(the, "无更多数据");
						}

					}
				});

	}

	/**
	 * 下拉
	 */
	@Override
	public void onRefresh() {
		// 检查网络状态的方法
		if (Appdb.getInstance().isNetworkConnected()) {
			// A refresh restarts at page 1; the label is restored from itemClik and the clear
			// message is queued before the request.
			page = 1;
			if (itemClik == 1) {
				texticon.setText("删除");
			} else {
				texticon.setText("取消");
			}
			handlerlist.obtainMessage(2).sendToTarget();
			if (index == 1) {
				texticon.setVisibility(View.GONE);
				NETWorkRequests(page, pk + "");
			} else {
				NETWorkRequests(page, SPUtils
						.get(AiMeJiBaChao.this, "userpk", "").toString());
			}
		} else {
			onLoad();
			Utils.Toast(the, "无网络连接");
		}
	}

	/*
	 * 上拉
	 * 
	 * @see com.quadeto.ScrollViewPull.PullListViewLayout.XListView. IXListViewListener
	 * #onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		if (Appdb.getInstance().isNetworkConnected()) {

			// Fewer than 10 items means the first page was not full, so no further page is
			// requested.
			if (jidilist.size() < 10) {

				findpull.setPullLoadEnable(false);
				Utils.Toast(the, "加载数据完成");
			} else {
				// Computed before page is incremented, e.g. 10 items on page 1 gives 10, so
				// load-more stays enabled in the handler.
				int indexfi = jidilist.size() / page;

				page += 1;
				if (index == 1) {
					NETWorkRequests(page, pk + "");
				} else {
					NETWorkRequests(page, SPUtils.get(AiMeJiBaChao.this,
							"userpk", "").toString());
				}

				// Posted right after the request starts, so the handler's check uses the count
				// from before this page's reply.
				handlerlist.obtainMessage(1, indexfi).sendToTarget();
			}

		} else {
			onLoad();
			Utils.Toast(the, "无网络连接");
		}
	}

	/**
	 * onLoad 方法
	 */
	private void onLoad() {
		// Stops both indicators and stamps the refresh time as yyyy-MM-dd HH:mm:ss.
		findpull.stopRefresh();
		findpull.stopLoadMore();
		findpull.setRefreshTime2(format.format(new Date(System
				.currentTimeMillis())));
	}

	public void setFirstData() {
		onLoad();
		// A header refresh is started only when the list is empty and the list is not already
		// refreshing.
		if (jidilist.size() <= 0 && jidilist.size() <= 0) {
			if (findpull.mPullRefreshing == false) {
				findpull.startHeaderRefresh();
			}
		}
	}

	/**
	 * Left empty.
	 */
	@Override
	public void updata(Object o) {

	}

	@Override
	protected void onResume() {
		// Only delegates to the parent; nothing is reloaded on resume.
		super.onResume();
	}

}
