package com.melrario.android.clovis.xrostalk;

import java.io.*;
import java.net.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatProbe {
	@Test
	public void probe() throws Exception {
		AppHost.launch(100);
		URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.server.httpPort() + "/fileupload/").openConnection();
		System.out.println("PROBE class " + conn.getClass());
		conn.setDoInput(true); conn.setDoOutput(true); conn.setUseCaches(false); conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
		conn.setChunkedStreamingMode(0);
		OutputStream raw = conn.getOutputStream();
		DataOutputStream o = new DataOutputStream(raw);
		o.writeBytes("--*****\r\n");
		o.write("Content-Disposition: form-data; name=\"uploadfile\";filename=\"a.png\"\r\n".getBytes());
		o.writeBytes("\r\n");
		o.write(new byte[] {1,2,3});
		o.writeBytes("\r\n--*****--\r\n");
		o.flush();
		InputStream is = conn.getInputStream();
		StringBuffer b = new StringBuffer(); int ch; while ((ch = is.read()) != -1) b.append((char) ch);
		o.close();
		raw.close();
		conn.disconnect();
		System.out.println("PROBE reply " + b);
	}
}
