/*
 * Thin wrappers over android.util.Log at debug, info and error levels.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/** The app's log, over android.util.Log. */
public class GnntLog {
	public static void d(String tag, String msg) {
		// String.valueOf turns a null tag or message into the text "null" before logging.
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
