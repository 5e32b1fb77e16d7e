/*
 * Uploads one attachment to a URL as a multipart/form-data POST on whatever thread runs it, and
 * reports progress and outcome to memo.handler as message codes. For image attach types over
 * 1,500,000 bytes, it first writes a rotated, downscaled copy next to the original and sends that
 * copy instead. Message 11 carries the size and 12 the running byte count as bytes stream out. A
 * failure reply gives 14; any other reply adds a ThumbnailLoader to memo.attachments and then
 * sends 10. Files of 20971520 bytes or more give 15, and any exception gives 14. It writes
 * memo.url and memo.inputStream, fields on the shared memo object.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AttachmentUploader implements Runnable {

    private final String url;
    private final String filePath;
    final lo_memo memo;

    /**
     * Arguments are the memo, the target URL, then the local file path. run() slices the path by
     * its last '/' and '.', so both must be present.
     */
    AttachmentUploader(lo_memo lomemo, String s, String s1) {
        memo = lomemo;
        url = s;
        filePath = s1;
    }

    public void run() {

        try {
            memo.url = new URL(url);

            // E.g. "/sdcard/a/pic.jpg" gives s "/sdcard/a", s1 "pic.jpg", s2 "jpg", s3 "pic"; a
            // path without "/" or a name without "." throws and ends the upload with message 14.
            int i = filePath.lastIndexOf("/");
            String s = filePath.substring(0, i);
            String s1 = filePath.substring(i + 1, filePath.length());
            String s2 = s1.substring(s1.length() - 3);
            String s3 = s1.substring(0, s1.lastIndexOf("."));

            String s4 = null;
            String s5 = "";

            // Rotate and scale down big images into a temporary file before uploading.
            if (memo.attachType == 1 || memo.attachType == 3) {
                File file = new File(filePath);
                long l = file.length();
                if (l > 1500000L) {
                    int k = memo.getExifRotation(filePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding with inSampleSize 3 asks the decoder for a subsampled bitmap, so
                    // the full-size image is never held in memory.
                    options.inSampleSize = 3;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath,
                            options);
                    Bitmap bitmap1 = memo.rotateBitmap(bitmap, k);
                    // The rotated bitmap is cut to a third of each side before saving, e.g. a
                    // rotated 1500x1200 bitmap is saved at 500x400.
                    int i1 = bitmap1.getWidth() / 3;
                    int j1 = bitmap1.getHeight() / 3;
                    try {
                        // For /sdcard/a/pic.jpg the copy goes to /sdcard/a/pic_t.jpg. s5 keeps the
                        // full path for deletion, and s4 reopens the copy relative to the same
                        // folder. If any step here throws, the exception is swallowed and
                        // memo.inputStream is not assigned by this branch.
                        s5 = (new StringBuilder(String.valueOf(s))).append("/")
                                .append(s3).append("_t").append(".")
                                .append(s2).toString();
                        s4 = (new StringBuilder(String.valueOf(s3))).append(
                                "_t").append(".").append(s2).toString();
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1,
                                i1, j1, true);
                        memo.saveBitmap(bitmap2, s5);
                        memo.inputStream = new FileInputStream(new File(s, s4));
                    } catch (Exception e) {
                    }
                } else {
                    memo.inputStream = new FileInputStream(new File(s, s1));
                }
            } else {
                memo.inputStream = new FileInputStream(new File(s, s1));
            }

            // All request settings are made before getOutputStream, which starts the request and
            // fixes them.
            HttpURLConnection httpurlconnection = (HttpURLConnection) memo.url.openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
            httpurlconnection.setRequestProperty("Content-Type", (new StringBuilder("multipart/form-data;boundary=")).append(memo.boundary).toString());

            // A chunk length of 0 selects the default chunk size, so the body is streamed rather
            // than buffered whole before sending.
            httpurlconnection.setChunkedStreamingMode(0);
             
            OutputStream outputstream = httpurlconnection.getOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    outputstream);
            // The part is the boundary line, a Content-Disposition naming the original file even
            // when the scaled copy is sent, and a blank line before the file bytes.
            dataoutputstream.writeBytes((new StringBuilder(String.valueOf(memo.twoHyphens))).append(memo.boundary).append(memo.lineEnd).toString());
            String s6 = (new StringBuilder("Content-Disposition: form-data; name=\"uploadfile\";filename=\"")).append(s1).append("\"").append(memo.lineEnd).toString();
            // The header is encoded as UTF-8 so non-ASCII file names keep their bytes; writeBytes
            // would keep only the low byte of each char.
            dataoutputstream.write(s6.getBytes("UTF-8"));
            dataoutputstream.writeBytes(memo.lineEnd);
            // available() serves as the file size, both for the 20971520-byte (20 MiB) limit and
            // as the progress maximum sent in message 11.
            int j = memo.inputStream.available();

            if (j < 20971520) {

                memo.handler.sendMessage(Message.obtain(memo.handler, 11, j, 0));
                // Each pass reads up to 1024 bytes, sized by what available() reports, and sends
                // message 12 with the total so far. Once available() reports 0, the zero-length
                // read returns 0 and the loop ends. E.g. a 2500-byte file reports 1024, 2048, then
                // 2500.
                int l1 = Math.min(j, 1024);
                byte abyte0[] = new byte[l1];
                int i3 = memo.inputStream.read(abyte0, 0, l1);

                for (int j3 = 0; i3 > 0;) {

                    dataoutputstream.write(abyte0, 0, l1);

                    j3 += i3;
                    memo.handler.sendMessage(Message.obtain(memo.handler, 12, j3, 0));
                    l1 = Math.min(memo.inputStream.available(), 1024);
                    i3 = memo.inputStream.read(abyte0, 0, l1);
                }

                // The closing boundary has two hyphens after it, which ends the multipart body.
                dataoutputstream.writeBytes(memo.lineEnd);
                dataoutputstream.writeBytes((new StringBuilder(String.valueOf(memo.twoHyphens))).append(memo.boundary)
                        .append(memo.twoHyphens)
                        .append(memo.lineEnd)
                        .toString());

                memo.inputStream.close();
                dataoutputstream.flush();

                // upload complete

                InputStream inputstream1 = httpurlconnection.getInputStream();

                // The reply is collected one byte per char.
                StringBuffer stringbuffer = new StringBuffer();

                for (int k3 = 0; (k3 = inputstream1.read()) != -1;)
                    stringbuffer.append((char) k3);

                dataoutputstream.close();
                String s7 = stringbuffer.toString();
                // Only this exact reply string counts as failure; any other reply is taken as
                // success.
                if (s7.equals("#UPLOAD:fail...\r\n")) {


                    memo.handler.sendMessage(Message.obtain(memo.handler, 14, 0, 0));

                } else {
                    memo.handler.sendMessage(Message.obtain(memo.handler,
                            13, 0, 0));

                    // The reply from index 16 on, with CRLFs removed, is stored with the local
                    // path in the new ThumbnailLoader.
                    String s8 = s7.substring(16).replace("\r\n", "");
                    new StringBuilder(String.valueOf(memo.helper.getJid())).append(":")
                            .append(memo.helper.getMyName())
                            .toString();
                    System.currentTimeMillis();
                    String s11 = "";
                    // attachType 1 or 3 gives kind 0 and 7 gives kind 2. Types 2 and 4 and any
                    // unlisted value give kind 1, because s11 stays "video" or empty.
                    switch (memo.attachType) {
                    case 1:
                    case 3:
                        s11 = "image";
                        break;

                    case 2:
                    case 4:
                        s11 = "video";
                        break;

                    case 7:
                        s11 = "file";
                        break;
                    }

                    int k = 1;
                    if (s11.equals("image"))
                        k = 0;
                    else if (s11.equals("file"))
                        k = 2;

                    memo.attachments.add(new ThumbnailLoader(k, filePath, s8));
                    // Message 10 makes MemoHandler call refreshFileList so the new entry appears.
                    memo.handler.sendMessage(Message.obtain(memo.handler, 10));
                }

                // remove the scaled temporary file
                if (s5.length() > 0) {
                    // s5 is non-empty only when the scaled copy was built, so only that _t copy is
                    // removed here.
                    File file1 = new File(s5);
                    if (file1.exists()) {
                        file1.delete();
                    }
                }

            } else
                memo.handler.sendMessage(Message.obtain(memo.handler, 15, 0, 0));
        } catch (Exception exception) {
            // Any exception ends the upload with the failure message 14.
            memo.handler.sendMessage(Message.obtain(memo.handler, 14, 0, 0));
            return;
        }
    }
}
