/*
 * Builds the shadow classes as a chain: RealTabActivity extends RealActivityGroup, which extends
 * TabChildActivity. As a result TabActivity and ActivityGroup share TabChildActivity's getParent
 * and finish, and both fall back to the framework's mParent field. RealTabHost and RealTabSpec add
 * no behaviour of their own. NoSdkSandbox answers its one static check with false, so that check
 * never runs real framework code.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host runs the app's tabs as Android does: Robolectric's own shadows of TabActivity, ActivityGroup,
 * TabHost and TabSpec keep the tabs in a list and start no tab activity. These shadows replace them
 * (registered in robolectric.properties) and shadow nothing, so the framework's own code runs
 * (LocalActivityManager starts each tab's activity inside MainActivity).
 */
public final class RealTabs {
	private RealTabs() {
	}

	/**
	 * The empty body still inherits getParent and finish from TabChildActivity through the chain.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends TabChildActivity {
	}

	/**
	 * Extending ShadowViewGroup keeps ordinary view group shadowing for TabHost and adds nothing
	 * else.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** A tab's activity has MainActivity as its parent, as Android's Activity.getParent() tells, and finishes through it. */
	@Implements(Activity.class)
	public static class TabChildActivity extends ShadowActivity {
		@RealObject
		Activity real;

		@Override
		@Implementation
		protected Activity getParent() {
			// Robolectric's own parent is used first, and the real mParent field is read by
			// reflection only when it has none.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
		}

		/** A tab's activity that finishes asks its parent to finish, as Android's Activity.finish() does. */
		@Override
		@Implementation
		protected void finish() {
			Activity parent = (Activity) ReflectionHelpers.getField(real, "mParent");
			// An activity without a parent finishes itself; one with a parent hands the finish to
			// it through finishFromChild.
			if (parent != null)
				parent.finishFromChild(real);
			else
				super.finish();
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The host has no SDK sandbox: no intent starts a sandbox activity (Robolectric's ActivityThread has no system context to ask). */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returns false for every context and intent.
			return false;
		}
	}
}
