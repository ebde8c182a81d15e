/*
 * Keeps at most one activity per class name in a shared map so other code can look a live screen
 * up by its class; every access is synchronized.
 */
package gnnt.MEBS.FrameWork.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** The app's live activities by class name. */
public class ActivityLocator {
	private static final Map<String, Activity> activities = new HashMap<String, Activity>();

	public static synchronized void register(Activity activity) {
		activities.put(activity.getClass().getName(), activity);
	}

	public static synchronized void unregister(Activity activity) {
		// Removes only when the stored entry is this very instance, so a newer activity of the
		// same class that registered since stays registered.
		if (activities.get(activity.getClass().getName()) == activity) {
			activities.remove(activity.getClass().getName());
		}
	}

	public static synchronized Activity findActivity(String className) {
		return activities.get(className);
	}
}
