/*
 * Base of the main-server requests. Each subclass passes its protocol name and reply class up to
 * ReqVO, and the caller sets the pins code and session, as AppManager does from UserInfo.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** A main-server request, sent with the user's pins code and session. */
public abstract class UserReqVO extends ReqVO {
	private String pinsCode;
	private long sessionID;

	protected UserReqVO(String protocolName, Class<? extends RepVO> repVOClass) {
		super(protocolName, repVOClass);
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}
}
