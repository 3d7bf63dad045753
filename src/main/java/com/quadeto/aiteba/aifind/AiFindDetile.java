/*
 * Shows one post taken from the intent extra jidi: author, time, title, text, avatar, a row of
 * square thumbnails and the replies to the post. onCreate fills the views from the post and then
 * calls NETReplies. NETReplies fetches the replies by the post's pk1 into an AiFWFeedBack.Comments
 * adapter. Sending a reply posts the user pk from SPUtils, the post pk and the trimmed text. When
 * the server answers with a body of true, the box is cleared and NETReplies runs again, so the
 * list is rebuilt with the new reply in it.
 */
package com.quadeto.aiteba.aifind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aifuwu.AiFWFeedBack;
import com.quadeto.aiteba.aitebabeen.AiFindJIDIList;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A post (extra jidi): its text and pictures (a tap opens the picture viewer), its replies, and a
 * box to add one.
 */
public class AiFindDetile extends AiteFatherActivity {
	private AiFindJIDIList post;
	private AiFWFeedBack.Comments replies;
	private EditText editpoppl;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_find_jibadetile);
		iniTitleHead();
		// The post must be in the intent, because every view filled below reads from it.
		post = (AiFindJIDIList) getIntent().getSerializableExtra("jidi");
		title = (TextView) findViewById(R.id.title);
		title.setText("详情");
		((TextView) findViewById(R.id.textjiname)).setText(post.getUsername());
		((TextView) findViewById(R.id.textfindtime)).setText(post.getTime());
		((TextView) findViewById(R.id.textjibatitle)).setText(post.getTite());
		((TextView) findViewById(R.id.textjibacon)).setText(post.getText());
		load(post.getUserimg(), (ImageView) findViewById(R.id.userlogo));
		LinearLayout pictures = (LinearLayout) findViewById(R.id.imagelinerfind);
		String[] img = post.getImg();
		// A null img array gives no thumbnails. Otherwise each picture is a square with side w /
		// 4, cropped to fill.
		for (int i = 0; img != null && i < img.length; i++) {
			// The loop index is copied to a final local so the anonymous click listener below can
			// capture it.
			final int index = i;
			ImageView picture = new ImageView(the);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			picture.setLayoutParams(new LinearLayout.LayoutParams(w / 4, w / 4));
			load(img[i], picture);
			picture.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(the, ImagePhotoMian.class);
					// The viewer gets a one-element list holding only this post, with In set to 0
					// and index set to the tapped picture's position.
					intent.putExtra("icon", new ArrayList<AiFindJIDIList>(Collections.singletonList(post)));
					intent.putExtra("In", 0);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
			pictures.addView(picture);
		}
		replies = new AiFWFeedBack.Comments(the);
		((ListView) findViewById(R.id.listview)).setAdapter(replies);
		editpoppl = (EditText) findViewById(R.id.editpoppl);
		findViewById(R.id.plpublish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NETAddReply();
			}
		});
		NETReplies();
	}

	/**
	 * A null or empty url shows the placeholder straight away. Otherwise Picasso loads the url and
	 * falls back to the same placeholder if loading fails.
	 */
	private void load(String url, ImageView view) {
		if (url == null || url.isEmpty())
			view.setImageResource(R.drawable.tupian_loding);
		else
			Picasso.with(the).load(url).error(R.drawable.tupian_loding).into(view);
	}

	private void NETReplies() {
		AjaxParams query = new AjaxParams();
		query.put("pk", post.getPk1());
		fh.post(Keywords.AISEVERCE_FIND_QUERYREPLY, query, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					// fill clears the adapter first, so each refetch replaces the rows instead of
					// appending to them. A body of 0 leaves the list empty.
					replies.fill(new JSONObject(t.toString()));
				} catch (Exception e) {
					// A malformed reply is only logged, and the list keeps whatever fill had
					// already done.
					Utils.LogShow("回复 " + e);
				}
			}
		});
	}

	private void NETAddReply() {
		// The text is trimmed, so input made only of whitespace counts as empty and is rejected
		// below.
		String text = editpoppl.getText().toString().trim();
		if (text.isEmpty()) {
			Utils.Toast(the, "请输入评论内容");
			return;
		}
		AjaxParams reply = new AjaxParams();
		reply.put("upk", SPUtils.get(the, "userpk", "").toString());
		reply.put("getspk", post.getPk1());
		reply.put("type", "2");
		reply.put("retext", text);
		fh.post(Keywords.AISEVERCE_FIND_ADDPALY, reply, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					// Only a boolean true body counts as success. A false body, a missing key or
					// an unparsable reply all fall through to the failure toast below.
					if (new JSONObject(t.toString()).getBoolean("body")) {
						editpoppl.setText("");
						Utils.Toast(the, "评论成功");
						// Refetching rebuilds the list from the server, so the new reply appears
						// in the server's order.
						NETReplies();
						return;
					}
				} catch (Exception e) {
				}
				Utils.Toast(the, "评论失败");
			}
		});
	}
}
