/*
 * Carries the market list of a market_list reply. Each MarketInfo gives the ID used to match bound
 * markets, a logo, and the add URL that MarketActivity opens when a row is tapped.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;
import java.util.List;

/** All markets. */
public class MarketResponseVO extends RepVO<RepVO.Result> {
	private ResultList resultList;

	public ResultList getResultList() {
		return resultList;
	}

	public static class ResultList {
		/**
		 * Starts as an empty list rather than null.
		 */
		private List<MarketInfo> marketInfoList = new ArrayList<MarketInfo>();

		public List<MarketInfo> getMarketInfoList() {
			return marketInfoList;
		}
	}

	public static class MarketInfo {
		private int marketID;
		private String name;
		private String logo;
		private String marketInfoURL;
		private String addURL;

		public int getMarketID() {
			return marketID;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public String getMarketInfoURL() {
			return marketInfoURL;
		}

		public String getAddURL() {
			return addURL;
		}

		/**
		 * MarketActivity's ArrayAdapter shows each row through toString, so the row text is the
		 * market name.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
