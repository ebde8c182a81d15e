/*
 * Lists the user's notices: on creation it sends a notice-list request, and coming back from the
 * settings screen with result code 1 sends it again. Replies go through the shared news receiver,
 * which opens ProdamationDetailActivity on a tap.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.VO.request.NoticeListRequestVO;
import gnnt.MEBS.news_prodamation.fragment.NewsPageFragment;

/** The notices the server has for the user's settings; a tap opens the notice detail. */
public class ProdamationActivity extends BaseActivity {
	/**
	 * Tells onActivityResult that the result came from the settings screen.
	 */
	private static final int SET_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_prodamation);
		setOnReceiveRepVOListener(NewsPageFragment.newsReceiver(this, (ListView) findViewById(R.id.lvNotice), ProdamationDetailActivity.class));
		findViewById(R.id.btnNoticeSet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ProdamationActivity.this, ProdamationSetActivity.class), SET_REQUEST_CODE);
			}
		});
		loadNotices();
	}

	private void loadNotices() {
		// Goes through NewsPageFragment.send so the request carries the user's pins code and
		// session ID.
		NewsPageFragment.send(this, new NoticeListRequestVO());
	}

	/** The settings screen answers 1 when it saved a change. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SET_REQUEST_CODE && resultCode == 1) {
			loadNotices();
		}
	}
}
