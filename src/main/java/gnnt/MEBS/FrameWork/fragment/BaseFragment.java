/*
 * Gives every fragment the PostRepVOToUI side: its context is the host activity, and replies go to
 * the receiver a subclass set. exitEditMode defaults to true so hosts such as MarketActivity can
 * ask any fragment.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;

/**
 * Base of the app's fragments: hands each reply to the RepVoReceiver that the subclass sets.
 */
public class BaseFragment extends Fragment implements PostRepVOToUI {
	/**
	 * The simple class name, for example "SignedMarketFragment" in that subclass.
	 */
	protected String tag = getClass().getSimpleName();
	private RepVoReceiver repVoReceiver;

	public void setRepVoReceiver(RepVoReceiver repVoReceiver) {
		this.repVoReceiver = repVoReceiver;
	}

	/** Leaves an edit mode if the fragment has one; true when the screen may be left. */
	public boolean exitEditMode() {
		return true;
	}

	@Override
	public Context getContext() {
		// null while the fragment is not attached to an activity.
		return getActivity();
	}

	@Override
	public void repVOToUI(RepVO repVO) {
		// With no receiver set, the reply is dropped.
		if (repVoReceiver != null) {
			repVoReceiver.onReceiveRepVO(repVO);
		}
	}
}
