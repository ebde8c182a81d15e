/*
 * Keyword search over news: the button sends a news-list request with the typed keyword, and the
 * shared news receiver fills the list and opens NewsDetailActivity on a tap.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.VO.request.NewsListRequestVO;
import gnnt.MEBS.news_prodamation.fragment.NewsPageFragment;

/** Searches the news by a keyword in the title; a tap opens the news detail. */
public class NewsHistorySearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_news_search);
		final EditText keywordView = (EditText) findViewById(R.id.etKeyword);
		// Set before any request, so every reply, repeated searches included, refills the same
		// list.
		setOnReceiveRepVOListener(NewsPageFragment.newsReceiver(this, (ListView) findViewById(R.id.lvNews), NewsDetailActivity.class));
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsListRequestVO requestVO = new NewsListRequestVO();
				// The keyword is sent as typed, an empty one included; the section ID stays 0.
				requestVO.setKeyword(keywordView.getText().toString());
				NewsPageFragment.send(NewsHistorySearchActivity.this, requestVO);
			}
		});
	}
}
