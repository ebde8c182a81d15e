/*
 * Pairs "trade_server_info" with TradeServerInfoResponseVO. The caller sets both the trade model
 * ID and the market ID, the two parts of AppManager's trade server cache key.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;

/** Asks for the trade servers of one market in one trade model. */
public class TradeServerInfoRequestVO extends UserReqVO {
	private int tradeModelID;
	private int marketID;

	public TradeServerInfoRequestVO() {
		super("trade_server_info", TradeServerInfoResponseVO.class);
	}

	public void setTradeModelID(int tradeModelID) {
		this.tradeModelID = tradeModelID;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}
}
