/*
 * Loads Drawables for list rows on five worker threads and posts each to the ImageView and
 * listener through a Handler on the creating thread. Lookups try a soft-reference cache keyed by
 * an underscore plus the user id, then userid.jpg on external storage, then the network, whose raw
 * bytes are copied into that file and read back. lock(), unlock(), restore() and setLoadLimit()
 * gate which queued positions load.
 */
package com.quadeto.aiteba.common;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserSyncImageLoader {
	private Object lock = new Object();

	private boolean mAllowLoad = true;

	private boolean firstLoad = true;

	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/**
	 * Bound to the creating thread's Looper, so construction has to happen on a thread that has
	 * one.
	 */
	final Handler handler = new Handler();

	// 下载图片在内存中的软引用
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * An inverted range is ignored and the previous limits stay.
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
	public void loadImage(final int userid, final ImageView iv,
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

				// Positions load unconditionally until the first lock(); after that only those
				// within the inclusive start..stop limits, the rest dropped with no callback.
				if (mAllowLoad && firstLoad) {
					loadImage(userid,iv, mImageUrl, mPosition, mListener);
				} else if (mAllowLoad && (mPosition <= mStopLoadLimit)
						&& (mPosition >= mStartLoadLimit)) {
					loadImage(userid,iv, mImageUrl, mPosition, mListener);
				}
			}
		});
	}

	// 更新图片(**)
	private void loadImage(final int userid, final ImageView iv, final String mImageUrl,
			final Integer mPosition, final OnImageLoadListener mListener) {

		// User 42 is cached under "_42"; the cached drawable is shown only if loading is still
		// allowed when the post runs.
		if (imageCache.containsKey("_"+userid)) {
			SoftReference<Drawable> softReference = imageCache.get("_"+userid);
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							iv.setImageDrawable(d);
							mListener.onImageLoad(mPosition, d);
						}
					}
				});
				return;
			}
		}
		try {
			final Drawable d = loadImageFromUrl(userid, mImageUrl);
			if (d != null) {
				imageCache.put("_"+userid, new SoftReference<Drawable>(d));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						// No fallback here: a null drawable is set on the view and passed to
						// onImageLoad as is.
						iv.setImageDrawable(d);
						mListener.onImageLoad(mPosition, d);
					}
				}
			});
		} catch (IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Reports only the position, and unlike a load result it is posted whether or
					// not mAllowLoad is set.
					mListener.onError(mPosition);
				}
			});
			e.printStackTrace();
		}
	}

	// 从网络更新图片(***)
	public static Drawable loadImageFromUrl(int userid, String url) throws IOException {
		Drawable d = null;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String pstName = BitmapUtil.getImagePhotoPath(userid+".jpg");
			File file = new File(pstName);
			    // Only a missing file triggers a download; an existing userid.jpg is reused
			    // without checking the URL.
			    if (!file.exists()) {//文件不存在
			    	File f = new File(BitmapUtil.getSDCardPath()+"/.aitebao/");// 这里就是创建文件夹的方法
					f.mkdir();
				    URL picurl = new URL(url);
				   // 获得连接
			           InputStream is = (InputStream) picurl.getContent();
			           DataInputStream dis = new DataInputStream(is);
			           FileOutputStream fos = new FileOutputStream(file);
			           byte[] buffer = new byte[1024];
			           int length;
			           try {
			               while ((length = dis.read(buffer)) != -1) {
			                   // 从输入流中读取数值到缓冲区内
			                   fos.write(buffer, 0, length);
			               }
			           } catch (IOException e) {
			               // 下载中断：删掉不完整的文件，下次重新下载
			               fos.close();
			               file.delete();
			               // Rethrowing lets the caller's catch post onError for this position.
			               throw e;
			           }
					  d =   Drawable.createFromStream(is, "src");
			           dis.close();
			           fos.close();
					  // The recursive call takes the file-exists branch and returns a drawable
					  // decoded from the saved file, replacing the value assigned above.
					  d =  loadImageFromUrl(userid, url);
			    }else{
			    	 d = Drawable.createFromStream(new FileInputStream(file), "src");
			    }
		}else{
		    URL picurl = new URL(url);
		   // 获得连接
			InputStream ins = (InputStream) picurl.getContent();
			 d = Drawable.createFromStream(ins, "src");
        }
			return d;
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer position, Drawable bitmap);

		public void onError(Integer position);
	}
}
