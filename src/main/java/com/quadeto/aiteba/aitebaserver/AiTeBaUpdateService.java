/*
 * Runs the update download on a worker thread and checks the saved file's package name against
 * this app's. It then posts back to the main thread to start the installer and stop the service.
 * The extra uriapp carries the download address; without it the service stops at once.
 */
package com.quadeto.aiteba.aitebaserver;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quadeto.aiteba.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update at the extra uriapp to the file Utils.DeleteFileAPK clears, then hands it
 * to the package installer and stops. Only an archive of this app's own package is handed on, so
 * the installer accepts it only when it carries this app's signature.
 */
public class AiTeBaUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra ends this start request without any download.
		final String uri = intent == null ? null : intent.getStringExtra("uriapp");
		if (uri == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// Every download writes the same cache file, so a new one overwrites the last.
				final File apk = Utils.apkFile();
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
					out.close();
					in.close();
					ok = true;
				} catch (Exception e) {
					Utils.LogShow("update download failed " + e);
				}
				// isThisApp deletes a downloaded file whose package does not match, so only a
				// matching archive is left behind.
				final boolean done = ok && isThisApp(apk);
				main.post(new Runnable() {
					public void run() {
						if (done) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(install);
						}
						// stopSelf with this startId stops the service only when no later start
						// request has arrived.
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private boolean isThisApp(File apk) {
		PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		if (info != null && getPackageName().equals(info.packageName))
			return true;
		Utils.LogShow("update is not this app's package: " + (info == null ? "no package" : info.packageName));
		apk.delete();
		return false;
	}
}
