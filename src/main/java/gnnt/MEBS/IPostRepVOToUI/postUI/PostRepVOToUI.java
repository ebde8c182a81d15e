/*
 * Contract a screen implements so a task can show dialogs with its context and hand the reply back
 * to it.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.content.Context;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * A screen that tasks report to: its context for dialogs, and the reply of a finished task,
 * handed over on the UI thread.
 */
public interface PostRepVOToUI {
	Context getContext();

	void repVOToUI(RepVO repVO);
}
