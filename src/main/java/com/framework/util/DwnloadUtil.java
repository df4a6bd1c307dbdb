/*
 * Queues a URL with the system DownloadManager and gives its notification a title and a
 * description.
 */
package com.framework.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DwnloadUtil {

	/** Hands the file to Android's DownloadManager; returns the download id. */
	public static long startDownloadManager(Context context, String url, String title, String desc) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(desc);
		// The notification is shown while the file downloads and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		return dm.enqueue(request);
	}
}
