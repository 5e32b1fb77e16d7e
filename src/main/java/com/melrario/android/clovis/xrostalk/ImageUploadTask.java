/*
 * Runnable that uploads the chatting screen's chosen media file as a multipart POST and then posts
 * a chat message carrying the server's reply. For media types 1 and 3, a file larger than 1500000
 * bytes is first replaced by a downscaled, rotation-corrected thumbnail saved beside it, which is
 * deleted once the upload finishes. Progress and outcome reach the screen's handler as Message
 * codes. The task reads and writes the screen's url, inputStream, boundary, twoHyphens, lineEnd
 * and mediaType fields, so these must be set before run starts.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageUploadTask implements Runnable {

    final lo_chatting chattingScreen;
	
    private final String url;
    private final String sourceFileUri;
	    	    
	ImageUploadTask (lo_chatting ps, String urlString, String fileName)
	{
		super ();
		this.chattingScreen = ps;
		url = urlString;
		sourceFileUri = fileName;
	}

	@Override
	public void run() 
	{	
		String	 		thumbAbsolutePath, thumbFileName;
		
		try {         
			chattingScreen.url = new URL (url);

			//file path
            int pos = sourceFileUri.lastIndexOf("/");
            // The path is split at its last slash, so "/sdcard/a/img.jpg" gives folder
            // "/sdcard/a", name "img.jpg", extension "jpg" and prefix "img"; a name with no dot
            // makes the prefix substring throw, which the outer catch reports.
            String uploadFilePath = sourceFileUri.substring(0, pos);
            String uploadFileName = sourceFileUri.substring(pos + 1, sourceFileUri.length());
            // The extension is the last three characters of the name, not the text after the dot.
            String extention = uploadFileName.substring(uploadFileName.length() - 3);
            String preFix = uploadFileName.substring(0, uploadFileName.lastIndexOf("."));
            
            //Get size 
            String targetPath = "";
            
            // Only media types 1 and 3 are checked for shrinking; every other type streams the
            // original file unchanged.
            if (chattingScreen.mediaType == 1 || chattingScreen.mediaType == 3)
            {
                // Files of 1500000 bytes or less are sent as they are.
                if (new File(sourceFileUri).length() > 1500000L)
                {
                	//get rotate size
                    int exifDegree = chattingScreen.getExifRotation(sourceFileUri);
                    //create thumbnail
                    BitmapFactory.Options options = new BitmapFactory.Options();   
					// Decoding with inSampleSize 3 produces a smaller bitmap, which is then turned
					// by the EXIF angle before scaling so the thumbnail is upright.
					options.inSampleSize = 3;  		
					Bitmap original = BitmapFactory.decodeFile (sourceFileUri, options);					
                    Bitmap rotatedBitmap = chattingScreen.rotateBitmap(original, exifDegree);   
                    Bitmap thumbnailBitmap;
                    
                    // The thumbnail is a third of the rotated bitmap's width and height; with
                    // integer division, 1000x600 becomes 333x200.
                    int width = rotatedBitmap.getWidth() / 3;
                    int height = rotatedBitmap.getHeight() / 3;           
                	try{
                		// The thumbnail sits beside the source as prefix_t.extension, for example
                		// img_t.jpg; targetPath records it so it can be deleted after the upload.
                		thumbAbsolutePath = uploadFilePath+"/"+preFix+"_t."+extention;
                		targetPath = thumbAbsolutePath;
                		thumbFileName = preFix+"_t."+extention;
                        thumbnailBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);       	
                        chattingScreen.saveBitmap(thumbnailBitmap, thumbAbsolutePath);

                    	// The upload stream is opened on the saved thumbnail file, so the shrunk
                    	// image is what gets sent; the three bitmaps are recycled only after
                    	// saving.
                    	chattingScreen.inputStream = new FileInputStream (new File (uploadFilePath, thumbFileName));   
                		
                		original.recycle();
                		rotatedBitmap.recycle();
                		thumbnailBitmap.recycle();
                	}
                	catch (Exception ex) 
                	{
                		System.out.println();
                	}
                }
                else
                {
                	chattingScreen.inputStream = new FileInputStream (new File (uploadFilePath, uploadFileName));                		                
                }
            }
            else
            {
            	chattingScreen.inputStream = new FileInputStream (new File (uploadFilePath, uploadFileName));                		
            }
			
            HttpURLConnection conn = (HttpURLConnection) chattingScreen.url.openConnection();
			conn.setDoInput(true);  
			conn.setDoOutput(true);  
			conn.setUseCaches(false);  
			conn.setRequestMethod("POST");       
			conn.setRequestProperty("Connection", "Keep-Alive");  
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+chattingScreen.boundary);     
			// Chunked mode with 0 lets the connection choose the chunk size, so the body length
			// does not have to be known in advance.
			conn.setChunkedStreamingMode(0); 

			// available() supplies the size used both for the 20971520-byte limit and for the
			// progress total sent to the handler.
			int bytesAvailable = chattingScreen.inputStream.available();                   
    		// At or above the limit nothing is written: the connection is dropped and handler code
    		// 7 is sent.
    		if (bytesAvailable < 20971520)
    		{	
    			OutputStream rawOutStream = conn.getOutputStream (); 
    			DataOutputStream outputStream = new DataOutputStream(rawOutStream); 

    			outputStream.writeBytes (chattingScreen.twoHyphens + chattingScreen.boundary + chattingScreen.lineEnd);     
    			// The file name is encoded as UTF-8 so non-ASCII names reach the server intact,
    			// while the fixed ASCII parts use writeBytes.
    			outputStream.write (("Content-Disposition: form-data; name=\"uploadfile\";filename=\"" + uploadFileName + "\"" + chattingScreen.lineEnd).getBytes("UTF-8"));        
    			outputStream.writeBytes (chattingScreen.lineEnd);

    			// Code 1 carries the total byte count in arg1 before any data is sent.
    			chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 1, bytesAvailable, 0));
    			
    			// Data is read at most 1024 bytes at a time, so a 2500-byte file reads 1024, 1024
    			// and then 452.
    			int bufferSize = Math.min (bytesAvailable, 1024);              
    			byte[] buffer = new byte[bufferSize];  

    			int bytesRead = chattingScreen.inputStream.read (buffer, 0, bufferSize); 
    			int totalSent = 0;
    			// The loop stops when a read returns 0 or -1; once available() reaches 0, the next
    			// read asks for 0 bytes and returns 0.
    			while (bytesRead > 0)
    			{  					
    				outputStream.write (buffer, 0, bufferSize);  	
    				
    				totalSent += bytesRead;
    				// Code 2 reports the running total in arg1 after each chunk.
    				chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 2, totalSent, 0));
    				
    				bytesAvailable = chattingScreen.inputStream.available();  
    				bufferSize = Math.min(bytesAvailable, 1024);  
    				bytesRead = chattingScreen.inputStream.read (buffer, 0, bufferSize);  
    			}  								

    			outputStream.writeBytes (chattingScreen.lineEnd);  
    			// The closing boundary ends with two extra hyphens, which marks the end of the
    			// multipart body.
    			outputStream.writeBytes (chattingScreen.twoHyphens + chattingScreen.boundary + chattingScreen.twoHyphens + chattingScreen.lineEnd);  

    			chattingScreen.inputStream.close ();				
    			outputStream.flush ();  

    			// The reply is read one byte at a time and each byte is cast to a char, so only
    			// single-byte text comes through unchanged.
    			InputStream is = conn.getInputStream ();

    			StringBuffer b = new StringBuffer();
    			int ch;

    			while ((ch = is.read()) != -1)
    			{
    				b.append ((char)ch);	
    			}
    			outputStream.close();
    			
    			// This exact reply marks a server-side failure and is reported as code 4; any
    			// other reply counts as success.
    			if (b.toString().equals ("#UPLOAD:fail...\r\n"))
    			{
    				chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 4, "by web server"));
    			}
    			else
    			{
    				chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 3, 0, 0));

    				// The first 16 characters of the reply are dropped and CRLFs removed, and the
    				// result goes out as the chat message body.
    				String urlWithoutHttp = b.toString().substring (16).replace ("\r\n","");
    				// The sender id is the jid and the user's name joined by a colon.
    				String senderId = chattingScreen.prefs.getJid() + ":" + chattingScreen.prefs.getMyName();

    				long timestamp = System.currentTimeMillis();
    				String contentType = "";
    				// Types 1 and 3 map to image, 2 and 4 to video, 7 to Record and 8 to file; any
    				// other type leaves the content type empty.
    				switch (chattingScreen.mediaType)
    				{
    					case 1 :
    						contentType = "image";
    						break;
    					case 2 :
    						contentType = "video";
    						break;
    					case 7 :
    						contentType = "Record";
    						break;
    					case 8:
    						contentType = "file";
    						break;

    					case 3 :
    						contentType = "image";
    						break;
    					case 4 :
    						contentType = "video";
    						break;
    				}
    				// The upload is announced to the room's members as a chat message stamped with
    				// the current time in milliseconds.
    				UCService.sendChatMessage ( chattingScreen.roomId, chattingScreen.memberIds, senderId, contentType, urlWithoutHttp, Long.toString(timestamp));	

    				// Code 3 is sent before the chat message and code 0 after it.
    				chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 0));
    			}

    			rawOutStream.close();
    			conn.disconnect();

    			//delete temp thumbnail file
    			if (targetPath.length() > 0)
    			{
    				// Only a thumbnail made above is removed here; the user's original file is
    				// never deleted.
    				File tempFile = new File(targetPath);
    				if (tempFile.exists()) 
    				{
    					tempFile.delete();
    				}
    			}
    		}
    		else
    		{
    			conn.disconnect();
    			chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 7, 0, 0));
    		}
		} 
		catch (Exception e)
		{			
			Log.v ("JDOE", ">>>>>" + e.toString());
			// Any exception, such as a missing file or a network failure, is reported as code 4
			// with the exception's message, the same code used for a server failure.
			chattingScreen.handler.sendMessage (Message.obtain (chattingScreen.handler, 4, e.getMessage ()));
		}
	}				
}
