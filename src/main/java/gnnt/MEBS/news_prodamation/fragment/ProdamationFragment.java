/*
 * Notice-type tab: it asks the server for the types and, on a successful reply, checks them per
 * the stored type JSON; each change puts the checked types' JSON on the hosting activity.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.NoticeTypeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO.NoticeTypeInfo;

import java.util.List;

/** The notice-type tab of the push-notice settings: the types the server has. */
public class ProdamationFragment extends CheckListFragment<NoticeTypeInfo> {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setRepVoReceiver(new RepVoReceiver() {
			@Override
			public void onReceiveRepVO(RepVO repVO) {
				NoticeTypeResponseVO responseVO = (NoticeTypeResponseVO) repVO;
				// On a failed reply nothing is shown and the list stays empty.
				if (responseVO.getResult().getRetCode() == 0) {
					showItems(responseVO.getResultList().getNoticeTypeList(), noticeStore.getNoticeTypes());
				}
			}
		});
		// Sent after the receiver is set, through the shared send helper that adds the user's
		// session.
		NewsPageFragment.send(this, new NoticeTypeRequestVO());
		return view;
	}

	@Override
	protected void onChecked(List<NoticeTypeInfo> checked, String json) {
		// Only the JSON is kept; unlike the market tab, no ID list is built.
		activity.typesJson = json;
	}
}
