/*
 * Builds the start screen. super.onCreate has already run AppManager.init, so the trade model
 * table is filled when the buttons are made: one per model in table order, each tagged with its ID
 * and opening MarketActivity for that model. The user from the intent goes into AppManager's
 * UserInfo before any request needs it. refresh then selects the button whose tag matches the
 * current trade model ID.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.activity.ProdamationActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.fragment.NewsFragment;
import gnnt.MEBS.news_prodamation.utils.NoticeSettingStore;

/**
 * The start screen: the news, the notices button and a button per trade model. It takes the
 * signed-in user from the extras pinsCode and sessionID.
 */
public class MainActivity extends BaseActivity {
	private LinearLayout tradeModelBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.UserInfo userInfo = AppManager.getInstance().getUserInfo();
		// A missing extra leaves the pins code null and the session 0.
		userInfo.setPinsCode(getIntent().getStringExtra("pinsCode"));
		userInfo.setSessionID(getIntent().getLongExtra("sessionID", 0));
		findViewById(R.id.btnNotice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNotices();
			}
		});
		tradeModelBar = (LinearLayout) findViewById(R.id.llTradeModels);
		for (final TradeModelVO tradeModelVO : AppManager.getInstance().getTradeModelTable().values()) {
			Button button = new Button(this);
			button.setText(tradeModelVO.getTradeModelInfo().getName());
			// The tag is a string so refresh can compare it with the current trade model ID, which
			// is also a string; model 3 gets "3".
			button.setTag(String.valueOf(tradeModelVO.getTradeModelInfo().getTradeModelID()));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, MarketActivity.class);
					intent.putExtra("tradeModelID", tradeModelVO.getTradeModelInfo().getTradeModelID());
					startActivity(intent);
				}
			});
			tradeModelBar.addView(button);
		}
		// When the screen is recreated, the fragment manager restores the news fragment itself, so
		// adding it again would show it twice.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.news_content, new NewsFragment()).commit();
		}
		refresh();
	}

	/** First setup while no notice setting was ever saved, else the notices. */
	private void openNotices() {
		NoticeSettingStore store = new NoticeSettingStore(this);
		// "".equals is also false for null, so a null value counts as saved and opens the notices.
		// Setup opens only when both values are empty strings.
		if ("".equals(store.getNoticeMarkets()) && "".equals(store.getNoticeTypes())) {
			startActivity(new Intent(this, ProdamationSetActivity.class).putExtra("isNO1", true));
		} else {
			startActivity(new Intent(this, ProdamationActivity.class));
		}
	}

	/** Marks the trade model that is logged on now. */
	public void refresh() {
		String current = AppManager.getInstance().getCurrentTradeModelID();
		// With no current model, equals(null) is false, so no button is selected.
		for (int i = 0; i < tradeModelBar.getChildCount(); i++) {
			View button = tradeModelBar.getChildAt(i);
			button.setSelected(button.getTag().equals(current));
		}
	}
}
