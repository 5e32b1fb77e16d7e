/*
 * Checks that a person's card shows the department path, phone and e-mail from the server profile.
 * The card is reached through openCard, which J15 reuses.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: a person found on the organisation page opens his card, filled from the server's profile. */
@RunWith(RobolectricTestRunner.class)
public class J14PersonCardTest {
	@Test
	public void cardShowsTheProfile() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_person_detail card = openCard(host, "Bob");
		assertEquals("Acme Trading>Development>Mobile Team", card.departmentView.getText().toString());
		assertEquals("01022220002", card.phoneNumberView.getText().toString().replace("-", ""));
		assertEquals("bob@acme.example", card.emailView.getText().toString());
	}

	/** Contacts tab → organisation page → search the name → tap the first hit → the card, once filled. */
	static lo_person_detail openCard(AppHost host, String name) {
		lo_favorites f = (lo_favorites) host.showTab("list");
		f.listRadioSecond.performClick();
		host.expect(() -> f.searchListView.getCount() > 0, 10000, "top departments");
		J13SearchPeopleTest.search(f, name);
		// The name followed by a space matches a row that starts with that given name, such as
		// "Bob Lee".
		host.expect(() -> AppHost.screen(f).contains(name + " "), 10000, name + " in the result");
		host.act(() -> f.searchListView.performItemClick(null, 0, 0));
		lo_person_detail card = (lo_person_detail) host.follow();
		// nameView fills in after the profile arrives, so the card is returned only once it starts
		// with the name.
		host.expect(() -> card.nameView.getText().toString().startsWith(name + " "), 10000, "the filled card");
		return card;
	}
}
