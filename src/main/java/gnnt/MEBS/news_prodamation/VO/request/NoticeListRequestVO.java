/*
 * Notice-list request with no fields of its own; it names NewsListResponseVO, so notices parse
 * into the same news items.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsListResponseVO;

/** Asks for the notices the user's settings pick. */
public class NoticeListRequestVO extends UserReqVO {
	public NoticeListRequestVO() {
		super("notice_list", NewsListResponseVO.class);
	}
}
