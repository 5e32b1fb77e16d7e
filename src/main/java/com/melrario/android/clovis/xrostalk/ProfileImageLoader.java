/*
 * Runnable that downloads one contact's profile picture over HTTP and decodes it into the
 * ListItem's profileImage. The list adapters show that image instead of the default drawable
 * whenever it is non-null.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ProfileImageLoader implements Runnable {
		
		final ListItem person;
		
		ProfileImageLoader(ListItem l){
			person = l;
		}
		
		public void run() {
			if(person.profileUrl.length()>0){
				try {
					// the default placeholder image is not downloaded
					if(person.profileUrl.indexOf("no_image.gif")<=0){
						URL url = new URL(person.profileUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						person.profileImage = BitmapFactory.decodeStream(is);
						is.close();						
					}
				}
				catch(Exception e){
					person.profileImage = null;
				}
			}
			
		}
}
