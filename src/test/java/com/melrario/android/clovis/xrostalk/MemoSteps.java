/*
 * Shared memo steps. write has another user send a memo to the server, built as the app's send
 * button builds it. memoPage and row find memos on the sns tab, and longPressPerson and memoTo
 * reach the memo screen from the favourites list. Steps that cannot find what they need throw an
 * AssertionError naming it, and memoPage adds the screen text.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.ExpandableListView;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteFormQuery;

/** The user's steps around memos, shared by the J26–J29 tests. */
final class MemoSteps {
	private MemoSteps() {
	}

	/** The other user writes a memo to these people ("id:name;..."), as the app's send button does. */
	static String write(ChatUser from, String to, String text) throws Exception {
		return write(from, to, text, "N");
	}

	/** As write; notice "Y" with no one named is a notice to everybody. */
	static String write(ChatUser from, String to, String text, String notice) throws Exception {
		NoteFormQuery q = new NoteFormQuery();
		q.setSubject("memo");
		q.setJid(to);
		q.setNotice(notice);
		q.setAttribute("N");
		q.setContent(text);
		// The date is the current time in milliseconds, written as a decimal string.
		q.setDate(Long.toString(System.currentTimeMillis()));
		// The server's answer is cast to NoteFormQuery, and the date it carries is returned to the
		// caller.
		return ((NoteFormQuery) from.ask(q, IqType.SET, "jabber:iq:noteform")).getDate();
	}

	/** Opens the sns tab, shows its memo page and waits until the list holds this many memos. */
	static lo_sns memoPage(AppHost host, int memos) {
		lo_sns sns = (lo_sns) host.showTab("sns");
		sns.memoTab.performClick();
		// Polls with a limit of 5000 until the adapter exists and holds exactly the wanted count;
		// a list holding more memos fails too.
		if (!host.runUntil(() -> sns.listView != null && sns.listView.getAdapter() != null
				&& sns.listView.getAdapter().getCount() == memos, 5000))
			throw new AssertionError("no " + memos + " memos; the screen shows:\n" + AppHost.screen(sns));
		return sns;
	}

	/** The row of the memo list that shows this text. */
	static int row(lo_sns sns, String text) {
		// Compares the whole message exactly, and the first match wins, so two memos with the same
		// text give the upper row.
		for (int i = 0; i < sns.listView.getAdapter().getCount(); i++)
			if (((MemoItem) sns.listView.getAdapter().getItem(i)).message.equals(text))
				return i;
		throw new AssertionError("no memo " + text);
	}

	/** Long-presses the person in the favourites list (the list tab), which opens the person popup. */
	static void longPressPerson(AppHost host, lo_favorites fav, String id) {
		ExpandableListView list = fav.favExpandList;
		for (int g = 0; g < fav.favAdapter.getGroupCount(); g++)
			for (int c = 0; c < fav.favAdapter.getChildrenCount(g); c++)
				if (((ListItem) fav.favAdapter.getChild(g, c)).jid.startsWith(id)) {
					// The group is expanded first, because a child of a collapsed group has no
					// flat list position.
					list.expandGroup(g);
					host.run(50);
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// The flat position is passed as both position and id.
					list.getOnItemLongClickListener().onItemLongClick(list, null, flat, flat);
					host.run(50);
					return;
				}
		throw new AssertionError("no " + id + " in the favourites");
	}

	/** From the list tab: long-press the person, "memo" in the popup; the memo screen it opens. */
	static lo_memo memoTo(AppHost host, String id) {
		lo_favorites fav = (lo_favorites) host.showTab("list");
		longPressPerson(host, fav, id);
		fav.personPopupDialog.findViewById(R.id.mygroup_person_popup_memo).performClick();
		return SettingsSteps.follow(host, lo_memo.class);
	}
}
