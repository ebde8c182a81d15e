/*
 * Converts density-independent pixels to pixels with the screen density.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/** Unit conversions for the screen. */
public class DisplayUtil {
	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 then truncating rounds half up for positive values, e.g. 25 dp at density 1.5
		// is 37.5, plus 0.5 gives 38.
		return (int) (dipValue * scale + 0.5f);
	}
}
