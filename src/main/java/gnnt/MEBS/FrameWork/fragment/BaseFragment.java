package gnnt.MEBS.FrameWork.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;

/**
 * Base of the app's fragments. The short names are what subclasses call: a view from a(), the
 * arguments n(), the activity r(), a string b(), startActivity a(intent), the fragment manager u().
 */
public class BaseFragment extends Fragment implements PostRepVOToUI {
	protected String tag = getClass().getSimpleName();
	private RepVoReceiver repVoReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public Bundle n() {
		return getArguments();
	}

	public Activity r() {
		return getActivity();
	}

	public String b(int resId) {
		return getString(resId);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public FragmentManager u() {
		return getFragmentManager();
	}

	public void setRepVoReceiver(RepVoReceiver repVoReceiver) {
		this.repVoReceiver = repVoReceiver;
	}

	/** Leaves an edit mode if the fragment has one; true when the screen may be left. */
	public boolean exitEditMode() {
		return true;
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void repVOToUI(RepVO repVO) {
		if (repVoReceiver != null) {
			repVoReceiver.onReceiveRepVO(repVO);
		}
	}
}
