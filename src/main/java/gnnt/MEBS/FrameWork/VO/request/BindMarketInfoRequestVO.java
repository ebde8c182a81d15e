/*
 * Pairs the "bind_market_info" protocol with BindMarketInfoResponseVO as its reply. The caller
 * sets the trade model and the status before sending, on top of the user fields from UserReqVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;

/** Asks for the user's markets of one trade model in one binding status. */
public class BindMarketInfoRequestVO extends UserReqVO {
	private int tradeModelID;
	private short stautus;

	public BindMarketInfoRequestVO() {
		super("bind_market_info", BindMarketInfoResponseVO.class);
	}

	public void setTradeModelID(int tradeModelID) {
		this.tradeModelID = tradeModelID;
	}

	public void setStautus(short stautus) {
		this.stautus = stautus;
	}
}
