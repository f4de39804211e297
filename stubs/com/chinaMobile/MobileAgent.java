/*
 * Both hooks have empty bodies.
 */
package com.chinaMobile;

import android.content.Context;

/** Stand-in for China Mobile's statistics agent: records nothing. */
public class MobileAgent {
	public static void onPause(Context c) {
	}

	public static void onResume(Context c) {
	}
}
