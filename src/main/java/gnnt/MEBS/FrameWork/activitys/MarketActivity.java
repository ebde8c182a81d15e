/*
 * Shows the markets of the trade model given by the tradeModelID extra, in two tabs. The signed
 * tab is a SignedMarketFragment that is replaced on each refresh. The unsigned tab is a list
 * filled on a background thread each time it is checked: all markets from AppManager minus those
 * MarketBindingStore lists as bound for this model. Back leaves the screen only when the fragment
 * reports it may.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.MarketBindingStore;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.adapter.MarketListAdapter.MarketItem;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.FrameWork129.R;

import java.util.ArrayList;
import java.util.List;

/** A trade model's markets: the signed tab with its grid, and the markets not signed yet. */
public class MarketActivity extends BaseActivity {
	public RadioButton rbNoSigned;
	private int tradeModelID;
	private SignedMarketFragment signedMarketFragment;
	private View signedContent;
	private ListView noSignedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		// Falls back to 0 when the extra is missing.
		tradeModelID = getIntent().getIntExtra("tradeModelID", 0);
		rbNoSigned = (RadioButton) findViewById(R.id.rbNoSigned);
		signedContent = findViewById(R.id.market_content);
		noSignedList = (ListView) findViewById(R.id.lvNoSigned);
		((RadioGroup) findViewById(R.id.rgMarket)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only one tab's view is visible at a time, and checking the unsigned tab reloads
				// its list every time.
				boolean noSigned = checkedId == R.id.rbNoSigned;
				signedContent.setVisibility(noSigned ? View.GONE : View.VISIBLE);
				noSignedList.setVisibility(noSigned ? View.VISIBLE : View.GONE);
				if (noSigned) {
					loadNoSignedMarkets();
				}
			}
		});
		refresh();
	}

	/** Puts in a new signed-market page, which reads the bound markets again. */
	public void refresh() {
		// replace drops the previous page, so the new one reads the bound markets afresh.
		signedMarketFragment = new SignedMarketFragment();
		Bundle args = new Bundle();
		args.putInt("tradeModelID", tradeModelID);
		// Passes on the marketID extra, which is 0 when the intent has none.
		args.putInt("marketID", getIntent().getIntExtra("marketID", 0));
		signedMarketFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.market_content, signedMarketFragment).commit();
	}

	/** Lists the markets this trade model is not bound to; a tap opens the market's add page. */
	private void loadNoSignedMarkets() {
		// getAllMarketList may make a network call, which Android does not allow on the UI thread.
		new Thread() {
			@Override
			public void run() {
				// Copied, because the list AppManager returns is its shared cache and the loop
				// below removes entries.
				final List<MarketInfo> markets = new ArrayList<MarketInfo>(AppManager.getInstance().getAllMarketList(MarketActivity.this));
				List<MarketItem> bound = MarketBindingStore.getInstance().getMarketItemsByModel().get(String.valueOf(tradeModelID));
				if (bound != null) {
					for (MarketItem item : bound) {
						// Walks backwards so that a removal does not shift items still to be
						// checked. With markets 1, 2, 3 and bound market 2, the list ends as 1, 3.
						for (int i = markets.size() - 1; i >= 0; i--) {
							if (markets.get(i).getMarketID() == item.getMarketInfo().getMarketID()) {
								markets.remove(i);
							}
						}
					}
				}
				// The adapter and the listener must be set on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						noSignedList.setAdapter(new ArrayAdapter<MarketInfo>(MarketActivity.this, android.R.layout.simple_list_item_1, markets));
						noSignedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The tapped row's add URL opens in whatever app handles the view
								// intent.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(markets.get(position).getAddURL())));
							}
						});
					}
				});
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// When exitEditMode returns false, the press only leaves edit mode and the screen stays.
		if (signedMarketFragment.exitEditMode()) {
			super.onBackPressed();
		}
	}
}
