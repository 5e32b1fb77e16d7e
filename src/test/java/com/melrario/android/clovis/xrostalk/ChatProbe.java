package com.melrario.android.clovis.xrostalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatProbe {
	@Test
	public void probe() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		System.out.println("PROBE jid=" + UCService.prefs.getJid() + " name=" + UCService.prefs.getMyName() + " acct=" + UCService.prefs.getAccount() + " up=" + UCService.prefs.getFileUploadUrl());
		ChatUser bob = new ChatUser("bob", "bob123", "Bob");
		System.out.println("PROBE bob jid=" + bob.jid());
		String room = bob.startChat(bob.jid() + ":Bob;alice@" + bob.connection.getServerDomain() + ":Alice");
		System.out.println("PROBE room=" + room);
		bob.say(room, "", "hello alice");
		host.run(1500);
		System.out.println("PROBE tab screen:\n" + AppHost.screen(host.tab()));
		System.out.println("PROBE next: " + org.robolectric.Shadows.shadowOf(host.tab()).peekNextStartedActivity());
	}
}
