package com.melrario.android.clovis.xrostalk;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a chat image off the main thread, where network access throws, and only when its URL
 * answers 200. The image is cached under its URL and the adapter's rows are bound again to show it.
 */
class ImageFetchTask implements Runnable {
	// URLs on their way, so a row bound again meanwhile starts no second download.
	static final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());

	final ChatMessageAdapter adapter;
	final String url;

	ImageFetchTask(ChatMessageAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		if (!fetching.add(url))
			return;
		try {
			if (adapter.isUrlReachable(url)) {
				URL attachmenturl = new URL(url);
				URLConnection conn = attachmenturl.openConnection();
				conn.setUseCaches(true);

				InputStream content = (InputStream) attachmenturl.getContent();
				Drawable drawable = Drawable.createFromStream(content, "src");
				// A stream that is no image is left out, or every bind would fetch it again.
				if (drawable != null) {
					UCService.cacheDrawable(url, drawable);
					adapter.uiHandler.post(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		} catch (Exception e) {
		} finally {
			fetching.remove(url);
		}
	}
}
