package com.melrario.android.clovis.xrostalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInProbe {
	@Test
	public void probe() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		System.out.println("---- screen ----");
		System.out.print(AppHost.screen(host.main.get()));
		host.end();
		System.out.println("---- ended exited=" + AppHost.exited + " prov=" + UCService.prefs.isCheckProvision());
		AppHost next = AppHost.launch(200);
		boolean ok = next.runUntil(() -> next.main.get().tabsInitialized, 15000);
		next.run(1000);
		System.out.println("---- next ok=" + ok + " exited=" + AppHost.exited);
		System.out.print(AppHost.screen(next.main.get()));
		System.out.println("---- tab");
		if (next.tab() != null) System.out.print(AppHost.screen(next.tab()));
	}
}
