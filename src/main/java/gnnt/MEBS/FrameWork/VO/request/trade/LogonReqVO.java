/*
 * Pairs "logon" with LogonRepVO. It extends ReqVO directly rather than UserReqVO, so it carries no
 * pins code or session. The caller sets the user ID, password, iCd and random key.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** Logs a trader on to a trade server. */
public class LogonReqVO extends ReqVO {
	private String userID;
	private String password;
	private String iCd;
	private String randomKey;

	public LogonReqVO() {
		super("logon", LogonRepVO.class);
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setICd(String iCd) {
		this.iCd = iCd;
	}

	public void setRandomKey(String randomKey) {
		this.randomKey = randomKey;
	}
}
