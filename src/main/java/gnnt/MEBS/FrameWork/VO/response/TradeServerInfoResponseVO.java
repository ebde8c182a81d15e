/*
 * Carries the trade servers of a trade_server_info reply as an ArrayList, the same type that
 * AppManager's cache and TradeServerAdapter take.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;

/** The trade servers of a market. */
public class TradeServerInfoResponseVO extends RepVO<RepVO.Result> {
	private ResultList resultList;

	public ResultList getResultList() {
		return resultList;
	}

	public static class ResultList {
		private ArrayList<TradeServerInfo> tradeServerInfoList = new ArrayList<TradeServerInfo>();

		public ArrayList<TradeServerInfo> getTradeServerInfoList() {
			return tradeServerInfoList;
		}
	}

	public static class TradeServerInfo {
		private String tradeName;
		private String tradeUrl;

		public String getTradeName() {
			return tradeName;
		}

		public String getTradeUrl() {
			return tradeUrl;
		}

		/**
		 * TradeServerAdapter's spinner shows each server through this, so each row reads the trade
		 * name.
		 */
		@Override
		public String toString() {
			return tradeName;
		}
	}
}
