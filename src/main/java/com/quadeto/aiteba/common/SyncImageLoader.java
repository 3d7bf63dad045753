/*
 * Loads bitmaps for list rows on five worker threads and posts each result to the ImageView and
 * listener on the thread that created the loader. A request checks a soft-reference memory cache
 * keyed by keyid, then keyid.jpg on external storage, then the network. lock() makes workers wait
 * and unlock() wakes them. After the first lock(), only positions inside the setLoadLimit range
 * load until restore().
 */
package com.quadeto.aiteba.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncImageLoader {
	private Object lock = new Object();

	private boolean mAllowLoad = true;

	private boolean firstLoad = true;

	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/**
	 * new Handler() binds to the creating thread's Looper, so the loader has to be built on a
	 * thread that has one; all view updates go through it.
	 */
	final Handler handler = new Handler();

	// 下载图片在内存中的软引用
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * An inverted range is ignored: setLoadLimit(5, 2) after setLoadLimit(0, 9) keeps 0..9.
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}

		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	// 更新图片(*)
	public void loadImage(final String keyid, final ImageView iv,
			final Integer position, final String imageUrl,
			final OnImageLoadListener listener) {
		final String mImageUrl = imageUrl;
		final OnImageLoadListener mListener = listener;
		final Integer mPosition = position;

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Checked under the lock, so an unlock() between the check and the wait is not missed.
				synchronized (lock) {
					try {
						while (!mAllowLoad)
							lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// With limits 3..8 and firstLoad false, position 9 is dropped with no callback,
				// while 3 and 8 load because both bounds are inclusive.
				if (mAllowLoad && firstLoad) {
					loadImage(keyid,iv, mImageUrl, mPosition, mListener);
				} else if (mAllowLoad && (mPosition <= mStopLoadLimit)
						&& (mPosition >= mStartLoadLimit)) {
					loadImage(keyid,iv, mImageUrl, mPosition, mListener);
				}
			}
		});
	}

	// 更新图片(**)
	private void loadImage(final String userid, final ImageView iv, final String mImageUrl,
			final Integer mPosition, final OnImageLoadListener mListener) {

		// Keyed by keyid alone, so a later request with the same keyid but another URL gets the
		// cached bitmap.
		if (imageCache.containsKey(userid)) {
			SoftReference<Bitmap> softReference = imageCache.get(userid);
			final Bitmap d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// mAllowLoad is read again on the UI thread, so a result arriving after
						// lock() is discarded, not shown later.
						if (mAllowLoad) {
							iv.setImageBitmap(d);
							mListener.onImageLoad(mPosition, d);
						}
					}
				});
				return;
			}
		}
		try {
			final Bitmap d = loadImageFromUrl(userid, mImageUrl);
			if (d != null) {
				imageCache.put(userid, new SoftReference<Bitmap>(d));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						// A null bitmap reports keyid, URL and position, then shows whatever
						// keyid.jpg on external storage decodes to.
						if (d == null) {
							mListener.onError(userid + " " + mImageUrl + " " + mPosition);
							Bitmap bitmap = BitmapUtil.getBitmapFromSDCard(userid+".jpg");
							iv.setImageBitmap(bitmap);
						} else {
							iv.setImageBitmap(d);
							mListener.onImageLoad(mPosition, d);
						}
					}
				}
			});
		} catch (IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onError("" + mPosition);
				}
			});
			e.printStackTrace();
		}
	}

	// 从网络更新图片(***)
	public static Bitmap loadImageFromUrl(String userid, String url) throws IOException {
		Bitmap d = null;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String pstName = BitmapUtil.getImagePhotoPath(userid+".jpg");
			File file = new File(pstName);
			    if (file.exists()) {//文件存在
			    	d=BitmapUtil.getBitmapFromSDCard(userid+".jpg");
			    }else{
			    	File f = new File(BitmapUtil.getSDCardPath()+"/.aitebao/");// 这里就是创建文件夹的方法
					f.mkdir();
				    URL picurl = new URL(url);
				   // 获得连接
					InputStream ins = (InputStream) picurl.getContent();
					Bitmap px =  BitmapFactory.decodeStream(ins);
					BitmapUtil.saveBitmap(px, userid+".jpg");
				    // The recursive call takes the file-exists branch, so the returned bitmap is
				    // the one decoded from disk, not px.
				    d =  loadImageFromUrl(userid, url);
			    }
		}else{
		    URL picurl = new URL(url);
		   // 获得连接
			InputStream ins = (InputStream) picurl.getContent();
			Bitmap px =  BitmapFactory.decodeStream(ins);
			d = px;
        }
			return d;
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer position, Bitmap bitmap);

		public void onError(String message);
	}
}
