/*
 * Downloads the image at the viewer's imageUrl, keeps the decoded bitmap on the viewer, and saves
 * it as a JPEG under external storage. Progress reaches the viewer only through messageHandler.
 * Code 1 is sent when work starts, 2 after saving, and 3 for a bad URL or a network or save error.
 * Code 4 means storage is not mounted and 5 means the folder cannot be created. Each failure sends
 * its code and returns.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageDownloadTask implements Runnable
{
	final lo_image_viewer view;

	ImageDownloadTask(lo_image_viewer view)
	{
		this.view = view;
	}

	public void run()
	{// change to loading view
		view.messageHandler.sendMessage(Message.obtain(
				view.messageHandler, 1));

		URL myFileUrl = null;
		try
		{
			myFileUrl = new URL(view.imageUrl);
		} catch (MalformedURLException e)
		{
			view.messageHandler.sendMessage(Message.obtain(
					view.messageHandler, 3));
			e.printStackTrace();
			return;
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// A null result from decodeStream makes compress throw further down, which the
			// catch-all reports as 3.
			view.bitmap = BitmapFactory.decodeStream(is);

		} catch (IOException e)
		{
			view.messageHandler.sendMessage(Message.obtain(
					view.messageHandler, 3));
			e.printStackTrace();
			return;
		}

		try
		{
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				view.messageHandler.sendMessage(Message.obtain(
						view.messageHandler, 4));
				return;
			}
			String clovisImageDir = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ UCService.clovisPath;
			File dir = new File(clovisImageDir);
			if (!dir.exists())
			{
				if (!dir.mkdirs())
				{
					view.messageHandler.sendMessage(Message.obtain(
							view.messageHandler, 5));
					return;
				}

			}
			// Names the file by the current time in milliseconds, e.g. 12345 gives 12345.jpg.
			// pendingUrl is set before writing so handler case 2 can point the media scanner at
			// the file.
			String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
			view.pendingUrl = clovisImageDir + "/" + filename;
			FileOutputStream fos = new FileOutputStream(clovisImageDir + "/" + filename);
			view.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close();
			view.messageHandler.sendMessage(Message.obtain(
					view.messageHandler, 2));
		} catch (Exception e)
		{
			view.messageHandler.sendMessage(Message.obtain(
					view.messageHandler, 3));
		}
	}
}
