/*
 * Market tab: it loads all markets on a background thread, checks them per the stored market JSON,
 * and on each change records both the JSON and a comma-joined ID list on the hosting activity.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;

import java.util.ArrayList;
import java.util.List;

/** The market tab of the push-notice settings: all markets. */
public class MarketFragment extends CheckListFragment<MarketInfo> {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Starts from the stored selection, so the activity holds it even if the user changes
		// nothing.
		activity.selectedMarket = noticeStore.getSelectedMarket();
		new Thread() {
			@Override
			public void run() {
				// Fetched off the UI thread; the list is then shown on it.
				final List<MarketInfo> markets = AppManager.getInstance().getAllMarketList(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showItems(markets, noticeStore.getNoticeMarkets());
					}
				});
			}
		}.start();
		return view;
	}

	@Override
	protected void onChecked(List<MarketInfo> checked, String json) {
		List<Integer> ids = new ArrayList<Integer>();
		for (MarketInfo market : checked) {
			ids.add(market.getMarketID());
		}
		activity.marketsJson = json;
		// Market IDs joined by commas, e.g. markets 3 and 7 give "3,7"; none gives "".
		activity.selectedMarket = TextUtils.join(",", ids);
	}
}
