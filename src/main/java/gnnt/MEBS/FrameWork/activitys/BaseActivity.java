/*
 * In onCreate every screen first calls AppManager.init and then registers with ActivityLocator,
 * and it unregisters in onDestroy. Tasks that take a screen as their PostRepVOToUI hand replies to
 * repVOToUI, which passes them on to whatever receiver the subclass set.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;

/** Base of the app's screens: registered while alive, and handed its tasks' replies. */
public class BaseActivity extends FragmentActivity implements PostRepVOToUI {
	private RepVoReceiver repVoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before any subclass code after super.onCreate, so subclasses find the server
		// and the trade models ready.
		AppManager.getInstance().init(this);
		ActivityLocator.register(this);
	}

	@Override
	protected void onDestroy() {
		ActivityLocator.unregister(this);
		super.onDestroy();
	}

	public void setOnReceiveRepVOListener(RepVoReceiver repVoReceiver) {
		this.repVoReceiver = repVoReceiver;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void repVOToUI(RepVO repVO) {
		// A reply that arrives while no receiver is set is dropped.
		if (repVoReceiver != null) {
			repVoReceiver.onReceiveRepVO(repVO);
		}
	}
}
