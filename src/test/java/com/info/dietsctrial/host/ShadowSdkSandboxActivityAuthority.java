/*
 * Shadow for a hidden platform class, matched by name because it is not in the public SDK. It
 * answers false for every intent, so no launch is treated as a sandbox activity and the context is
 * never used.
 */
package com.info.dietsctrial.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host fix: on sdk 35 LocalActivityManager's launch asks this with a null system context. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
