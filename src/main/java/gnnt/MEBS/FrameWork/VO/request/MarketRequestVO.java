/*
 * Pairs "market_list" with MarketResponseVO; AppManager.getAllMarketList sends it with the user's
 * pins code and session.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;

/** Asks for all markets. */
public class MarketRequestVO extends UserReqVO {
	public MarketRequestVO() {
		super("market_list", MarketResponseVO.class);
	}
}
