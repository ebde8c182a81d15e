/*
 * One pager page per news section, plus two shared helpers used by the other news and notice
 * screens. send stamps a request with the logged-in user's pins code and session ID and queues it
 * with MainService; newsReceiver builds the reply handler that fills a list view and opens a
 * detail activity. The page calls both for its own section when its view is made.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.news_prodamation.VO.request.NewsListRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsListResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsListResponseVO.NewsInfo;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;
import gnnt.MEBS.news_prodamation.task.GetServerNameTask;

import java.util.List;

/** One news section's page: its news from the server, each opening the news detail. */
public class NewsPageFragment extends NewsBaseFragment {
	private ListView listView;

	/**
	 * The section ID travels in the arguments bundle, so a recreated fragment still knows its
	 * section.
	 */
	public static NewsPageFragment newInstance(int sectionID) {
		NewsPageFragment fragment = new NewsPageFragment();
		Bundle args = new Bundle();
		args.putInt("sectionID", sectionID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		NewsListRequestVO requestVO = new NewsListRequestVO();
		requestVO.setSectionID(getArguments().getInt("sectionID"));
		// The receiver is in place before the task is queued.
		setRepVoReceiver(newsReceiver(getActivity(), listView, NewsDetailActivity.class));
		send(this, requestVO);
		return listView;
	}

	/** Sends a request with the user's session through the module's task. */
	public static void send(PostRepVOToUI screen, UserReqVO requestVO) {
		// Read at send time, so a request made after a new login carries the new session.
		requestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
		requestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
		// Every request goes through GetServerNameTask whatever its protocol; the response class
		// comes from the request itself.
		MainService.addTask(new GetServerNameTask(screen, requestVO));
	}

	/**
	 * Shows a news list reply in the list view; a tap opens the detail activity with the item's
	 * URL, title, description and image path. A failed reply is only logged.
	 */
	public static RepVoReceiver newsReceiver(final Activity activity, final ListView listView, final Class<?> detailActivity) {
		return new RepVoReceiver() {
			@Override
			public void onReceiveRepVO(RepVO repVO) {
				// The cast relies on the request having named NewsListResponseVO, as news_list and
				// notice_list requests do.
				NewsListResponseVO responseVO = (NewsListResponseVO) repVO;
				// Any nonzero code, -1 from a failed exchange included, leaves the list as it was.
				if (responseVO.getResult().getRetCode() != 0) {
					GnntLog.e("news", responseVO.getResult().getRetMessage());
					return;
				}
				// Captured by the click listener, so a tap's position indexes the list this
				// adapter shows.
				final List<NewsInfo> news = responseVO.getResultList().getNewsList();
				listView.setAdapter(new ArrayAdapter<NewsInfo>(activity, android.R.layout.simple_list_item_1, news));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						NewsInfo item = news.get(position);
						// Both detail activities take the same extras.
						Intent intent = new Intent(activity, detailActivity);
						intent.putExtra(NewsDetailActivity.EXTRA_URL, item.getUrl());
						intent.putExtra(NewsDetailActivity.EXTRA_TITLE, item.getTitle());
						intent.putExtra(NewsDetailActivity.EXTRA_DESCRIPTION, item.getDescription());
						intent.putExtra(NewsDetailActivity.EXTRA_DRAWABLE_URL, item.getDrawableURL());
						activity.startActivity(intent);
					}
				});
			}
		};
	}
}
