/*
 * Settings request under "notice_set"; both fields are strings sent as given, so the caller builds
 * the ID lists.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeSetResponseVO;

/** Stores the user's notice markets and types, each an ID list such as "3,7,". */
public class NoticeSetRequestVO extends UserReqVO {
	/**
	 * A string, so one field can hold several market IDs.
	 */
	private String marketID;
	private String type;

	public NoticeSetRequestVO() {
		super("notice_set", NoticeSetResponseVO.class);
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public void setType(String type) {
		this.type = type;
	}
}
