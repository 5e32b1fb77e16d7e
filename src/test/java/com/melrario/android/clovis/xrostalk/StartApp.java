/*
 * Launches the app under Robolectric through AppHost and prints the main screen's text between
 * marker lines. It runs for start.millis milliseconds, and Long.getLong falls back to 3000 when
 * that property is unset or is not a number.
 */
package com.melrario.android.clovis.xrostalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B -q test -Dtest=StartApp` (README). Starts the stand-in server and the app under
 * Robolectric, as Android would, and prints what the first screen shows. Not a test (surefire runs it only
 * when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost host = AppHost.launch(Long.getLong("start.millis", 3000));
		System.out.println("---- screen ----");
		System.out.print(AppHost.screen(host.main.get()));
		System.out.println("----------------");
	}
}
