/*
 * Keeps one shared instance holding the list of bound-market items for each trade model, keyed by
 * the model's ID as a string. MarketActivity reads a model's list to leave bound markets out of
 * the unsigned list, and removeMarket takes a market out of that list in place.
 */
package gnnt.MEBS.FrameWork;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.adapter.MarketListAdapter.MarketItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** The bound markets of each trade model, kept in memory by trade model ID. */
public class MarketBindingStore {
	private static final MarketBindingStore instance = new MarketBindingStore();
	/**
	 * Keys come from String.valueOf, so model 3 is stored under "3" and an Integer key finds
	 * nothing.
	 */
	private final HashMap<String, List<MarketItem>> marketItemsByModel = new HashMap<String, List<MarketItem>>();

	public static MarketBindingStore getInstance() {
		return instance;
	}

	public HashMap<String, List<MarketItem>> getMarketItemsByModel() {
		return marketItemsByModel;
	}

	/** Drops the market from the trade model's list. */
	public void removeMarket(int tradeModelID, BindMarketInfo marketInfo) {
		List<MarketItem> items = marketItemsByModel.get(String.valueOf(tradeModelID));
		// A model with no list, or a null market, leaves everything as it is.
		if (items == null || marketInfo == null) {
			return;
		}
		// The iterator's own remove lets the list shrink during the walk. Every item with the same
		// market ID goes, and any holder of this same list sees the change.
		for (Iterator<MarketItem> it = items.iterator(); it.hasNext();) {
			if (it.next().getMarketInfo().getMarketID() == marketInfo.getMarketID()) {
				it.remove();
			}
		}
	}
}
