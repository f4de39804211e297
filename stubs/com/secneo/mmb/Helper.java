/*
 * install ignores the application and has an empty body.
 */
package com.secneo.mmb;

import android.app.Application;

/** Stand-in for the MM SDK's protection helper: installs nothing. */
public class Helper {
	public static void install(Application application) {
	}
}
