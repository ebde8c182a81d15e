/*
 * Pairs the "get_encrypt_str" protocol with GetEncryptStrResponseVO, whose result carries the
 * string. The caller sets the market, trader ID and password along with the user fields from
 * UserReqVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;

/** Asks the main server for the encrypt string of a market logon. */
public class GetEncryptStrRequestVO extends UserReqVO {
	private int marketID;
	private String password;
	private String traderID;

	public GetEncryptStrRequestVO() {
		super("get_encrypt_str", GetEncryptStrResponseVO.class);
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTraderID(String traderID) {
		this.traderID = traderID;
	}
}
