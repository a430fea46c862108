// Stand-in for the AppUpdater library, which no registry here serves, with only the members the app
// calls. The store is read as the URL in the system property updater.url (a file: or localhost URL).
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

/**
 * The update checker: start() reads the latest version name on a background thread, compares it with
 * the app's own versionName and answers its listener on the main looper.
 */
public class AppUpdaterUtils {

	public interface UpdateListener {
		void onFailed(AppUpdaterError error);

		void onSuccess(Update update, Boolean isUpdateAvailable);
	}

	private final Context context;
	private UpdateListener listener;

	public AppUpdaterUtils(Context context) {
		this.context = context;
	}

	public AppUpdaterUtils withListener(UpdateListener listener) {
		this.listener = listener;
		return this;
	}

	public void start() {
		final String source = System.getProperty("updater.url");
		final String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String latest = source == null ? null : read(source);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no property set this stub fails with SOURCE_NOT_SET, whereas the
						// library with no source chosen checks Google Play.
						if (source == null) {
							listener.onFailed(AppUpdaterError.SOURCE_NOT_SET);
						} else if (latest == null) {
							listener.onFailed(AppUpdaterError.SOURCE_UNREADABLE);
						} else if (!latest.matches("\\d+(\\.\\d+)*")) {
							listener.onFailed(AppUpdaterError.NOT_A_VERSION);
						} else {
							listener.onSuccess(new Update(latest), isNewer(latest, installed));
						}
					}
				});
			}
		}, "update-checker").start();
	}

	/** The first line of the source, trimmed; null where it can't be read. */
	private static String read(String source) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(source).openStream(), "UTF-8"))) {
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return null;
		}
	}

	/** Compares the two versions part by dotted number; a missing part counts as 0. */
	static boolean isNewer(String latest, String installed) {
		String[] latestParts = latest.split("\\."), installedParts = installed.split("\\.");
		for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
			int latestNumber = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
			int installedNumber = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
			if (latestNumber != installedNumber) {
				return latestNumber > installedNumber;
			}
		}
		return false;
	}
}
