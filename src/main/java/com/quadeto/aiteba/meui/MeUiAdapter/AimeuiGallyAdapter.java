/*
 * A grid adapter that shows image URLs as square thumbnails whose side is one sixth of w.
 * photoindex picks the mode. With 2 there is exactly one cell per URL. With 1 there is one extra
 * cell at the end, which shows the add-picture icon. Images load asynchronously through Picasso
 * into recycled cells.
 */
package com.quadeto.aiteba.meui.MeUiAdapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadeto.aiteba.R;
import com.squareup.picasso.Picasso;

import java.util.List;

//对应于每一个Item布局的GridView的Adapter
public class AimeuiGallyAdapter extends BaseAdapter {
	Context content;
	int w;
	/**
	 * Mode flag: 2 shows only the URLs, while 1 adds a trailing add-picture cell.
	 */
	int photoindex;
	List<String> imageurl = null;
	public AimeuiGallyAdapter(List<String> imageurl, Context context,int w,int photoindex) {
		this.imageurl = imageurl;
		this.content = context;
		this.w = w;
		this.photoindex =photoindex; 
	}

	@Override
	public int getCount() {
		// For example, with 3 URLs mode 2 gives 3 cells, and mode 1 gives 4, the fourth at
		// position 3.
		if(photoindex == 2){
			return imageurl.size();
		}
		return imageurl.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL; callers that need the URL must index imageurl.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a cell only when nothing is recycled; the holder in the tag saves repeating the
		// ImageView lookup.
		if(convertView == null){
			convertView = LayoutInflater.from(content).inflate(R.layout.item_published_grida, null);//导入布局
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);//初始化一个ImageView
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The side is w/6 with integer division, so w=720 gives 120-pixel squares. Picasso resizes
		// to the same size, so the decoded bitmap matches the cell.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w/6,w/6);
		holder.image.setLayoutParams(lp);
		holder.image.setPadding(2, 2, 2, 2);
		
		if(photoindex == 1){
			// A position equal to the list size can only be the extra cell that getCount adds in
			// mode 1.
			if(position == imageurl.size()){//如果是最后一张则显示加图片图标
				holder.image.setImageBitmap(BitmapFactory.decodeResource(content.getResources(),
						R.drawable.icon_addpic_unfocused));
			}else{
				// Picasso cancels any earlier request for this recycled ImageView, so a fast
				// scroll can't leave a stale image. The loading drawable serves both as the
				// placeholder and as the error image.
				Picasso.with(content)
		        .load(imageurl.get(position))
		        .placeholder(R.drawable.tupian_loding)
		        .error(R.drawable.tupian_loding)
		        .resize(w/6, w/6)
		        .centerCrop()
		        .into(holder.image);
			}
		}else{
			Picasso.with(content)
	        .load(imageurl.get(position))
	        .placeholder(R.drawable.tupian_loding)
	        .error(R.drawable.tupian_loding)
	        .resize(w/6, w/6)
	        .centerCrop()
	        .into(holder.image);
		}
		return convertView;
	}
	public class ViewHolder{
		public ImageView image;
	}
}
