/*
 * Changes how the test host checks service intents: an implicit service intent is checked only
 * when the app's target SDK is Lollipop or later. Below Lollipop the check is skipped, so binding
 * to a service by action works here as on a device.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for binding by action: Android refuses an implicit service intent only to apps that
 * target Lollipop or later (this app targets 16); Robolectric refuses it always.
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		// The app's targetSdkVersion is read at call time, so the check applies only to a
		// Lollipop-or-later target.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
