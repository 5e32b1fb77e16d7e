/*
 * Opens lo_chatting for a tapped room, reading its id, name, member ids and member names from
 * TextViews tagged in the row.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final lo_record_message owner;

	MessageItemClickListener(lo_record_message owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(owner, lo_chatting.class);
		intent.putExtra("roomid", ((TextView) view.findViewWithTag("roomid"))
				.getText().toString());
		intent.putExtra("roomname",
				((TextView) view.findViewWithTag("name")).getText().toString());

		String org_jids[] = ((TextView) view.findViewWithTag("org_jids"))
				.getText().toString().split(",");
		String org_names[] = ((TextView) view.findViewWithTag("org_names"))
				.getText().toString().split(",");
		// For several members the key holds "jid:name;" per member; for example, org_jids "a,b"
		// and org_names "A,B" give "a:A;b:B;". org_names needs at least as many entries as
		// org_jids.
		if (org_jids.length > 1) {
			String allKey = "";
			for (int i = 0; i < org_jids.length; i++) {
				UCService.getContactName(org_jids[i]);
				allKey += (org_jids[i] + ":" + org_names[i]);
				allKey += ";";
			}
			intent.putExtra("key", allKey);
		} else {
			intent.putExtra("key", ((TextView) view.findViewWithTag("org_jids"))
					.getText().toString() + ":" + ((TextView) view.findViewWithTag("name")).getText().toString());
		}
		owner.startActivity(intent);
	}
}
