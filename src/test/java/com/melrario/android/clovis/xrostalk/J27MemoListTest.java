package com.melrario.android.clovis.xrostalk;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteFormQuery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J27MemoListTest {
	@Test
	public void probe() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		System.out.println("PROBE deptCode=" + UCService.deptCode + " videoUrl=" + UCService.videoUrl + " web=" + UCService.prefs.getGuiWebmenuInfo() + " nweb=" + UCService.prefs.getNWebUrl());
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		NoteFormQuery q = new NoteFormQuery();
		q.setSubject("memo"); q.setJid("alice.ACME:Alice Kim"); q.setNotice("N"); q.setAttribute("N"); q.setContent("hello from bob"); q.setDate("" + System.currentTimeMillis());
		System.out.println("PROBE send reply " + ((NoteFormQuery) bob.ask(q, IqType.SET, "jabber:iq:noteform")).getDate());
		host.run(1500);
		android.app.Activity sns = host.showTab("sns");
		System.out.println("PROBE sns:\n" + AppHost.screen(sns));
		((lo_sns) sns).memoTab.performClick();
		host.run(500);
		System.out.println("PROBE sns memo:\n" + AppHost.screen(sns));
		android.app.Activity list = host.showTab("list");
		System.out.println("PROBE list:\n" + AppHost.screen(list));
	}
}
