package com.melrario.android.clovis.xrostalk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches only while the notice web URL is empty. Returning true stops the view's own
 * handling; false lets it run.
 */
class EmptyTextTouchListener implements View.OnTouchListener {
	final lo_record_announcements activity;
	
	EmptyTextTouchListener(lo_record_announcements _activity) {
		activity = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 공지 웹 URL이 없다면 터치 이벤트를 막아 버린다
		if (activity.settings.getNWebUrl().length() <= 0) return true;
		// URL이 설정되어 있다면 기본 이벤트로 처리한다
		else return false;
	}
}
