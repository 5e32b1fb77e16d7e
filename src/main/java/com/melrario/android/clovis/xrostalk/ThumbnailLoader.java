/*
 * Builds a preview bitmap in its constructor, decoding a local path when one is given and using
 * the URL otherwise. type picks the handling: 0 decodes an image (rotated by its EXIF orientation
 * when local, downloaded otherwise), 1 gives a video frame or a video icon, and 2 gives the icon
 * FileUtils picks for the file. Failures leave bitmap null, and with a URL of type 0 the
 * constructor blocks until the download ends. path and url must be non-null.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.melrario.android.common.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThumbnailLoader {
	int type;
	String path;
	String url;
	Bitmap bitmap = null;
	
	@SuppressLint("NewApi")
	public ThumbnailLoader(int type, String path, String url) {
		this.type = type;
		this.path = path;
		this.url = url;
		if (path.length() > 0) {
			if (type == 0) {
				//rotate bitmap as needed
				int rotation = getRotation(this.path);
				File imgFile =  new File(this.path);	        
				BitmapFactory.Options options = new BitmapFactory.Options();
		        // Asks the decoder to subsample the image, saving memory for a preview.
		        options.inSampleSize = 3;
				Bitmap rotated = rotateBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options), rotation);
				// A failed decode or an out-of-memory rotation gives null, which leaves bitmap
				// null.
				if (rotated != null)
					bitmap = Bitmap.createBitmap(rotated);
			}
			else if (type == 1)
				bitmap = ThumbnailUtils.createVideoThumbnail(this.path, 3);
			else if (type == 2)
				bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), FileUtils.getMimeIcon(path));
		}
		else if (url.length() > 0) {
			if (type == 0) {
				HttpURLConnection connection = null;
				BufferedInputStream buf_stream = null;
				try {
					URL url_obj = new URL(url);
					connection = (HttpURLConnection) url_obj.openConnection();					
					connection.connect();
					int lengthOfFile = connection.getContentLength();
					InputStream in_stream = connection.getInputStream();
					// The buffer is sized to the whole body when the server reports its length,
					// and to the default size otherwise.
					buf_stream = lengthOfFile > 0 ? new BufferedInputStream(in_stream, lengthOfFile) : new BufferedInputStream(in_stream);
					bitmap = BitmapFactory.decodeStream(buf_stream);
				} catch (Exception e) { }
				finally {
					if (buf_stream != null)
						try {
							buf_stream.close();
						} catch (IOException e) { }
					if (connection != null)
						connection.disconnect();
				}
			}
			else if (type == 1)
				bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.icon_video);
			else if (type == 2)
				bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), FileUtils.getMimeIcon(url));
		}
	}
	
	public int getRotation(String filepath) {
		ExifInterface exif;
		try {
			exif = new ExifInterface(filepath);
			if (exif == null)
				return 0;
		} catch (IOException e) {
			// A file that can't be read gives -1 rather than 0.
			return -1;
		}
		int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		if (exifOrientation == -1)
			return 0;
		// Only the three plain rotations are mapped; mirrored and normal orientations yield 0.
		switch(exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
	            return 90;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            return 180;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            return 270;
		}
		return 0;
	} //getRotation(String) : int
	
	public Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		if(rotation == 0 || bitmap == null)
			return bitmap;
		Matrix matrix = new Matrix();
	    // The image rotates about its centre with filtering. When createBitmap returns a new
	    // object the source is recycled, so callers must not use the bitmap they passed in
	    // afterwards.
	    matrix.setRotate(rotation, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
	    try		{
	    	Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    	if (bitmap != bitmap1) {
	    		bitmap.recycle();
	    		bitmap = bitmap1;
	    	}
	    }
	    catch (OutOfMemoryError e)		{
	    	bitmap = null;
	    }	    
	    return bitmap;
	}
}
