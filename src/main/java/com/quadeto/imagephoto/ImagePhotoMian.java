/*
 * Full-screen, swipeable photo viewer whose source is chosen by the "indexpos" extra: an image URL
 * list (values 1 and 3), a single URL (2), or otherwise the img array of one AiFindJIDIList entry.
 * onCreate reads the extras and sets the adapter, which builds a PhotoView for each page and loads
 * it with Picasso. The page-change listener keeps the "n/total" counter current through the
 * handler and rebinds the delete button to the visible page. A successful delete posts to one of
 * two endpoints and finishes with result code 2.
 */
package com.quadeto.imagephoto;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.ScrollViewPull.HackyViewPager;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aifind.zoom.PhotoView;
import com.quadeto.aiteba.aifind.zoom.PhotoViewAttacher;
import com.quadeto.aiteba.aitebabeen.AiFindJIDIList;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.MeUiAdapter.AimeuiGallyAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ImagePhotoMian extends AiteFatherActivity {
	private HackyViewPager photopager;
	private Button photodel;
	/**
	 * Loading dialog opened in onCreate; each instantiateItem call dismisses it, so it closes once
	 * the first page is built.
	 */
	private Dialog dialogshow;
	String[] image;
	private RelativeLayout photowallmeui;
	int wid;
	TextView text_icon;
	/**
	 * Start position from the "In" extra; in the default mode it instead selects which jidilist
	 * entry's images are shown.
	 */
	int in;
	/**
	 * Start page, used only in the default mode, where in picks the entry.
	 */
	int index;
	Intent intent;
	String bbspath;
	List<AiFindJIDIList> jidilist;
	/**
	 * Image URLs of the chosen jidilist entry in the default mode; its length sizes imageviewp and
	 * the counter.
	 */
	String[] imge;
	ImageView[] imageviewp;
	/**
	 * Loading dialog for a delete request, dismissed by that request's callbacks.
	 */
	private Dialog dialog;
	/**
	 * URL list for modes 1 and 3; a successful delete removes an entry from it.
	 */
	List<String> imagemeui;
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	private float mMinScale = DEFAULT_MIN_SCALE;
	int indexpos = 0;// 请求者
	/**
	 * Read only in mode 1: 2 routes deletes to the photo-wall endpoint, 1 picks the "doorpk" key
	 * for pk1, and any other value picks "editpk1".
	 */
	private int doorstoreindex;
	private AimeuiGallyAdapter gallyadapter;
	private GestureDetector gestrue;

	@Override
	public void updata(Object obj) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_imageprhoto);
		try {
			dialogshow = Common.ShowDialogLoad(the, w);
			photopager = (HackyViewPager) findViewById(R.id.photopager);
			photopager.setPageMargin(20);
			photowallmeui = (RelativeLayout) findViewById(R.id.photowallmeui);
			photodel = (Button) findViewById(R.id.photodel);
			text_icon = (TextView) findViewById(R.id.text_icon);
			intent = getIntent();
			in = intent.getIntExtra("In", -1);
			indexpos = intent.getIntExtra("indexpos", -1);

			if (indexpos == 1) {// 管家服务
				doorstoreindex = intent.getIntExtra("doorstoreindex", -1);
				imagemeui = (List<String>) getIntent().getSerializableExtra("imagelist");
				// The delete bar shows only while more than one image remains, matching the size
				// check in the delete click handler.
				if (imagemeui.size() > 1) {
					photowallmeui.setVisibility(View.VISIBLE);
				} else {
					photowallmeui.setVisibility(View.GONE);
				}
				imageviewp = new ImageView[imagemeui.size()]; // 图片缓冲数量
				// Counter is 1-based: with in = 0 and 4 images it reads "1/4".
				text_icon.setText((in + 1) + "/" + imagemeui.size());
				// A limit equal to the list size keeps every page attached, so swiping does not
				// tear pages down.
				photopager.setOffscreenPageLimit(imagemeui.size());
				photopager.setAdapter(pagerAdapter);
				photopager.setCurrentItem(in);
				photopager.setOnPageChangeListener(changeListener);
				// onPageScrolled is what binds the delete button, so calling it by hand attaches
				// the button to the starting page before any swipe.
				changeListener.onPageScrolled(in, 0, 0);// 未滑动时删除当前这张
			} else if (indexpos == 2) {// 论坛发帖加载照片
				/**
				 * 发帖照片
				 */
				photopager.setOffscreenPageLimit(1);
				// Mode 2 has a single page loaded from this URL, and no page-change listener is
				// set.
				bbspath = intent.getStringExtra("photourl");
				photopager.setAdapter(pagerAdapter);

			} else if (indexpos == 3) {
				// Mode 3 matches mode 1 but hides the delete bar and never reads doorstoreindex.
				photowallmeui.setVisibility(View.GONE);
				imagemeui = (List<String>) getIntent().getSerializableExtra("imagelist");
				imageviewp = new ImageView[imagemeui.size()]; // 图片缓冲数量
				text_icon.setText((in + 1) + "/" + imagemeui.size());
				photopager.setOffscreenPageLimit(imagemeui.size());
				photopager.setAdapter(pagerAdapter);
				photopager.setCurrentItem(in);
				photopager.setOnPageChangeListener(changeListener);
			} else {
				/**
				 * 活动照片
				 */
				index = intent.getIntExtra("index", -1);
				jidilist = (List<AiFindJIDIList>) getIntent().getSerializableExtra("icon");
				bbspath = intent.getStringExtra("bbspath");
				// in selects the entry, and index selects the starting image within its img array.
				imge = jidilist.get(in).getImg();
				imageviewp = new ImageView[imge.length]; // 图片缓冲数量
				text_icon.setText((index + 1) + "/" + imge.length);
				photopager.setOffscreenPageLimit(imageviewp.length);
				photopager.setAdapter(pagerAdapter);
				photopager.setCurrentItem(index);
				photopager.setOnPageChangeListener(changeListener);
			}
		} catch (Exception e) {
		}
	}

	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so reference identity
			// decides the match.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Page count by mode: list size for 1 and 3, one for 2, and otherwise
			// imageviewp.length, which was sized from imge.
			int count = 1;
			if (indexpos == 1) {
				count = imagemeui.size();
			} else if (indexpos == 3) {
				count = imagemeui.size();
			} else {
				if (indexpos == 2) {
					count = 1;
				} else {
					count = imageviewp.length;
				}
			}
			return count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageviewp[position]);
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView imageView = null;
			if (imageView == null) {
				imageView = new PhotoView(the);
			}
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(layoutParams);
			// Every mode uses the same placeholder and error drawable; only the URL source
			// differs.
			if (indexpos == 1) {// 管家服务添加图片回写显示处理
				Picasso.with(ImagePhotoMian.this).load(imagemeui.get(position)).placeholder(R.drawable.tupian_loding)
						.error(R.drawable.tupian_loding).into(imageView);
			} else if (indexpos == 2) {// 论坛发帖照片显示处理
				Picasso.with(ImagePhotoMian.this).load(bbspath).placeholder(R.drawable.tupian_loding)
						.error(R.drawable.tupian_loding).into(imageView);
			} else if (indexpos == 3) {
				Picasso.with(ImagePhotoMian.this).load(imagemeui.get(position)).placeholder(R.drawable.tupian_loding)
				.error(R.drawable.tupian_loding).into(imageView);
			} else {// 活动服务照片展示处理
				Picasso.with(ImagePhotoMian.this).load(imge[position]).placeholder(R.drawable.tupian_loding)
						.error(R.drawable.tupian_loding).into(imageView);
			}
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// 在图像中单击回调
					finish();
				}
			});
			// The view is added to the container before it is returned, as PagerAdapter requires
			// of instantiateItem.
			container.addView(imageView);
			dialogshow.dismiss();
			return imageView;
		}
	};
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, final float arg1, final int arg2) {
			// arg0 is the leftmost visible page, so once scrolling settles it is the current page;
			// a new click listener is bound on every scroll callback and captures that position.
			final int indeximage = arg0;
			photodel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes are refused while only one image remains, so the list never becomes
					// empty here.
					if (imagemeui.size() > 1) {
						dialog = Common.ShowDialogLoad(the, w);
						if (doorstoreindex == 2) NETPhotoWallDelet(imagemeui.get(indeximage), indeximage); else
						NETPhotoList(indeximage);
					}
				}
			});
		}

		@Override
		public void onPageSelected(int arg0) {
			// Posts a 1-based page number as the message object, and the handler rebuilds the
			// counter without checking what; selecting page 2 of 5 shows "3/5".
			handler.obtainMessage(1, arg0 + 1).sendToTarget();
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int pos = (Integer) msg.obj;
			if (indexpos == 1) {
				text_icon.setText(pos + "/" + imagemeui.size());
			} else if (indexpos == 3) {
				text_icon.setText(pos + "/" + imagemeui.size());
			} else {
				if (indexpos == 2) {
					text_icon.setText(pos + "/" + 1);
				} else {
					text_icon.setText(pos + "/" + imge.length);
				}
			}
		};
	};

	/**
	 * 删除服务图片照片
	 */
	private void NETPhotoList(final int index) {
		AjaxParams params = new AjaxParams();
		final FinalHttp fh = new FinalHttp();
		String image = imagemeui.get(index);
		String[] imagehttp = image.split("//");
		String[] imagename = imagehttp[1].split("/");
		if (doorstoreindex == 1) {
			params.put("pk1", SPUtils.get(the, "doorpk", "").toString());
		} else {
			params.put("pk1", SPUtils.get(the, "editpk1", "").toString());
		}
		params.put("url", imagename[2]);
		fh.post(Keywords.COMMON + "servicesController/delimg.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());
					// JSONObject.get returns the parsed value, so only a numeric 1 in body equals
					// the boxed Integer; a string "1" does not.
					if (js.get("body").equals(1)) {
						imagemeui.remove(index);
						pagerAdapter.notifyDataSetChanged();
						// The caller gets the removed position under "deleturlimg" on the
						// launching intent, together with result code 2.
						intent.putExtra("deleturlimg", index);
						setResult(2, intent);
						finish();
					} else {
						Utils.Toast(the, "删除照片失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success, after a server refusal and after a JSON error, so the
				// dialog closes on each of those paths.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 删除个人照片墙照片
	 */
	private void NETPhotoWallDelet(String image, final int index) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		String[] pic = image.split("//");
		// Same third-segment extraction as NETPhotoList, sent as ingname together with the stored
		// user token.
		String ingname = pic[1].split("/")[2];
		params.put("ingname", ingname);
		params.put("token", SPUtils.get(the, "usertoken", "").toString());// 用户token
		fh.post(Keywords.COMMON + "photowallContriller/delectpho.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());
					// This endpoint answers with a boolean body, unlike the numeric body checked
					// in NETPhotoList.
					boolean body = js.getBoolean("body");
					if (body == true) {
						Utils.Toast(the, "删除照片成功");
						imagemeui.remove(index);
						pagerAdapter.notifyDataSetChanged();
						// The result carries a new intent with no extras, so the caller receives
						// only result code 2.
						Intent intent = new Intent(the, AiteMain_Activity.class);
						setResult(2, intent);
						finish();
					} else {
						Utils.Toast(the, "删除照片失败");
					}
					dialog.dismiss();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure closes the dialog and shows a toast, leaving the list and the
				// screen unchanged.
				dialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}
		});
	}

}
