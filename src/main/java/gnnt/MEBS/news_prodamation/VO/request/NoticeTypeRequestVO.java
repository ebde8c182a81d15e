/*
 * Request with no fields of its own, sent under "notice_type" and answered as
 * NoticeTypeResponseVO.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

/** Asks for the notice types. */
public class NoticeTypeRequestVO extends UserReqVO {
	public NoticeTypeRequestVO() {
		super("notice_type", NoticeTypeResponseVO.class);
	}
}
