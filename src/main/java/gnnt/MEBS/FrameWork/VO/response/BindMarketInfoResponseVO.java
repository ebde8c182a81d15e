/*
 * Carries the result list of BindMarketInfo entries. Each entry's marketID is what
 * MarketBindingStore and MarketActivity compare when matching markets.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;
import java.util.List;

/** The markets a user is bound to in a trade model, completed on the client from all markets. */
public class BindMarketInfoResponseVO extends RepVO<RepVO.Result> {
	private ResultList resultList;

	public ResultList getResultList() {
		return resultList;
	}

	public static class ResultList {
		/**
		 * Starts as an empty list rather than null.
		 */
		private List<BindMarketInfo> marketInfoList = new ArrayList<BindMarketInfo>();

		public List<BindMarketInfo> getMarketInfoList() {
			return marketInfoList;
		}
	}

	/**
	 * marketID and traderID have only getters, so they stay as received. The name, the logo and
	 * the two URLs have setters, so client code can fill or replace them after the reply arrives.
	 */
	public static class BindMarketInfo {
		private int marketID;
		private String marketName;
		private String logo;
		private String marketUrl;
		private String addUserUrl;
		private String traderID;

		public int getMarketID() {
			return marketID;
		}

		public String getMarketName() {
			return marketName;
		}

		public void setMarketName(String marketName) {
			this.marketName = marketName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setMarketUrl(String marketUrl) {
			this.marketUrl = marketUrl;
		}

		public void setAddUserUrl(String addUserUrl) {
			this.addUserUrl = addUserUrl;
		}

		public String getTraderID() {
			return traderID;
		}
	}
}
