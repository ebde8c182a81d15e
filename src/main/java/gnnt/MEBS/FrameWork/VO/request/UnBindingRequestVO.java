/*
 * Pairs "unbinding" with UnBindingResponseVO; only the market ID is set here, and the user fields
 * come from UserReqVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;

/** Asks to unbind the user from a market. */
public class UnBindingRequestVO extends UserReqVO {
	private int marketID;

	public UnBindingRequestVO() {
		super("unbinding", UnBindingResponseVO.class);
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}
}
