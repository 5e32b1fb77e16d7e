/*
 * Checks a web tab that the server's settings define. The server's data file is copied with an
 * extra tab entry, written to a temporary file, and the server is pointed at it and at a free HTTP
 * port through system properties before sign-in. The tab opens its first page with the login token
 * filled in. The menu dialog lists the second entry, and choosing it loads that page and sets the
 * title.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the web tab that the server's settings define opens its first page; the menu loads another. */
@RunWith(RobolectricTestRunner.class)
public class J33WebMenuTabTest {
	@Test
	public void webTabLoadsTheServersPages() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system. The socket is closed again so the
		// server can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String base = "http://127.0.0.1:" + port + "/web/";
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/server/standin-data.properties")) {
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		// The entry holds the type, label, a number and then name=URL pairs joined by ';'. The
		// [%logintoken%] placeholder is expected to be replaced with the token in the loaded URL.
		p.setProperty("tab.5", "web|Portal|4|Notices=" + base + "notices?token=[%logintoken%];Canteen=" + base + "menu");
		File f = File.createTempFile("standin-web", ".properties");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(new OutputStreamWriter(out, "UTF-8"), null);
		}
		// These properties must be set before sign-in, since the server is set up then.
		System.setProperty("standin.data", f.getPath());
		System.setProperty("standin.httpPort", Integer.toString(port));

		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_epayment web = (lo_epayment) host.showTab("web");
		// The first pair is the page loaded when the tab opens.
		assertEquals(base + "notices?token=tok-alice-7f3a", shadowOf(web.webView).getLastLoadedUrl());

		web.findViewById(R.id.lo_epayment_menu).performClick();
		assertTrue(web.progressDialog.isShowing());
		// The second pair's name is shown on menu12Button in the menu dialog.
		assertEquals("Canteen", web.progressDialog.menu12Button.getText().toString());
		web.progressDialog.menu12Button.performClick();
		assertEquals(base + "menu", shadowOf(web.webView).getLastLoadedUrl());
		// Choosing an entry also puts its name in the screen's title.
		assertEquals("Canteen", ((TextView) web.findViewById(R.id.lo_epayment_title)).getText().toString());
	}
}
