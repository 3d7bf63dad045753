/*
 * The Application object, which sets up process-wide services at startup: a crash handler, the
 * SQLite helper with a writable database, Universal Image Loader caches and any missing tables. It
 * also keeps login state that is mirrored to config keys, and lists of open activities that
 * quitapp finishes. It caches Serializable objects in app-private files. A main-thread Handler
 * calls notifyWatcher on Iwatched objects sent to it. The static instance is set in the
 * constructor, so the static accessors return the object that Android created.
 */
package com.quadeto.aiteba.model;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.quadeto.AiTeBaSQLiteData.AiTeBaSQLite;
import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.Aitewatche.Iwatched;
import com.quadeto.Aitewatche.Iwatcher;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.CrashHandler;
import com.quadeto.aiteba.common.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Appdb extends Application {
	public static Stack<Activity> activityStack;
	/**
	 * Assigned by the constructor, so after Android constructs the application both static
	 * accessors return that same object.
	 */
	private static Appdb instance;
	public boolean IsLogin = false;
	public int LoginID = 0;
	public Long userID = (long) 0;
	public String LoginName = "";
	public String drawKey = "";
	public SQLiteDatabase database;
	public AiTeBaSQLite aitebaSQL;
	private boolean isForeground = true; // 前台标识
	private boolean isBackground = false; // 后台标识
	private boolean isSetting = false;
	public Map<String, Iwatcher> map = new HashMap<String, Iwatcher>();

	/**
	 * Activities that quitapp finishes all together.
	 */
	public List<AiteFatherActivity> list = new ArrayList<AiteFatherActivity>();
	public List<AiteFatherActivity> aitelist = new ArrayList<AiteFatherActivity>();

	public Appdb() {
		// Set before onCreate runs, so the getInstance calls inside CreateSQL resolve to this
		// object.
		instance = this;
	}

	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		aitebaSQL = new AiTeBaSQLite(this, "aitebasql", null, 2);
		// The database is opened here, before CreateSQL, which passes it to the helper's
		// table-saving methods.
		database = aitebaSQL.getWritableDatabase();

		// ImageLoader.getInstance() refuses to load images until init has run, so this must happen
		// before any screen displays an image.
		initImageLoader();

		Utils.bshow = false;

		CreateSQL();

	}

	public static Appdb getApplication() {
		return instance;
	}

	/**
	 * Returns the constructor-set instance and builds a new one only if none exists yet.
	 */
	public static Appdb getInstance() {
		if (instance == null) {
			instance = new Appdb();
		}

		return instance;
	}

	public void quitapp() {
		for (AiteFatherActivity AITE : list) {
			AITE.finish();
		}
	}

	// 当前缓存路径
	public static final String PICTURE_DIR = "/mnt/sdcard/aiteba";

	// 初始化ImageLoader
	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
		// RoundedBitmapDisplayer(3) rounds the corners with a radius of 3 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.showImageOnLoading(R.drawable.tupian_loding) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tupian_loding)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tupian_loding) // 设置图片加载或解码过程中发生错误显示的图片
				.displayer(new RoundedBitmapDisplayer(3))// 设置成圆角图片
				.build(); // 创建配置过的DisplatImageOption对象

		// Sets the limits for both caches: decoded images are at most 480x800 in memory, and the
		// memory cache holds 2*1024*1024 = 2,097,152 bytes. The disk cache under PICTURE_DIR holds
		// 50*1024*1024 = 52,428,800 bytes and up to 1000 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				// 即保存的每个缓存文件的最大长宽
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024).discCache(
						new UnlimitedDiscCache(new File(PICTURE_DIR)))
				.discCacheSize(50 * 1024 * 1024) // 缓存到文件的最大空间
				.discCacheFileCount(1000) // 文件count
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	// / <summary>
	// / 用户登录
	// / </summary>
	public void setLogin(int id, String accountName) {
		// The id is stored as text, so 42 becomes "42"; the in-memory fields are updated
		// afterwards.
		Utils.setConfigKey(this, "user.id", id + "");
		Utils.setConfigKey(this, "user.name", accountName);
		IsLogin = true;
		LoginID = id;
		LoginName = accountName;
	}

	// / <summary>
	// / 推出登录
	// / </summary>
	public void Logout() {
		Utils.remove(this, "user.id");
		IsLogin = false;
		LoginID = 0;
		LoginName = null;
	}

	// / <summary>
	// / 网络是否可用
	// / </summary>
	public boolean isNetworkConnected() {
		// Checks every network type and returns true as soon as any one is CONNECTED. A null
		// array, or one where nothing is connected, gives false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo[]ni = cm.getAllNetworkInfo();
		if (ni != null) {
			for (int i = 0; i < ni.length; i++) {
				if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断缓存数据是否可读
	 * 
	 * @param cachefile
	 * @return
	 */
	private boolean isReadDataCache(String cachefile) {
		// Tests readability by fully deserializing the object and then discarding it.
		return readObject(cachefile) != null;
	}

	/**
	 * 读取对象
	 * 
	 * @param file
	 * @return
	 */
	public Serializable readObject(String file) {
		// A missing file returns null without opening a stream.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			// Any failure falls through to the final return null. A FileNotFoundException is
			// ignored silently, while other errors are printed.
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				// An InvalidClassException means the stored object no longer matches its class, so
				// the file is deleted and the next read doesn't fail the same way.
				File data = getFileStreamPath(file);
				data.delete();
			}
		} finally {
			// Either stream may still be null if opening failed; the exception that close then
			// raises is swallowed.
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 保存对象
	 * 
	 * @param ser
	 * @param file
	 */
	public boolean saveObject(Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name instead of appending to it.
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			// Flushes so that the object bytes reach the file before true is returned and the
			// streams close.
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断缓存是否存在
	 * 
	 * @param cachefile
	 * @return
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	// 创建SQL
	private void CreateSQL() {
		// Each table is created only when it is missing, so running this on every startup leaves
		// existing tables as they are.
		if (getInstance().aitebaSQL.tabbleIsExist("aiservice_aiteba") == false) {
			getInstance().aitebaSQL.SaveService(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aiservice_aitebabannar") == false) {
			getInstance().aitebaSQL.SaveServiceImgBanner(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aimeui_aitebjishi") == false) {
			getInstance().aitebaSQL.SaveJiShiDate(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aiorder_aitebaing") == false) {
			getInstance().aitebaSQL.SaveOrderIng(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aiorder_aitebaend") == false) {
			getInstance().aitebaSQL.SaveOrderEnd(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aimeui_aitebaphotowall") == false) {
			getInstance().aitebaSQL.SaveMeuiPhotoWall(getInstance().database);
			}
		if (getInstance().aitebaSQL.tabbleIsExist("aiservicecollect_aiteba") == false) {
			getInstance().aitebaSQL.SaveServiceCollect(getInstance().database);
			}
		
	}
	
	/**
	 * The handler is created while the application object is constructed on the main thread, so
	 * messages are handled there. Messages with what 1 and what 5 are treated the same way, and
	 * all others are ignored.
	 */
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Iwatched ic = (Iwatched)msg.obj;
				ic.notifyWatcher();
			}else if(msg.what == 5){
				Iwatched ic = (Iwatched)msg.obj;
				ic.notifyWatcher();
			}
		}
	};

}
