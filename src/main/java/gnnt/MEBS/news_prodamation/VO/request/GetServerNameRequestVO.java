/*
 * Request with no fields of its own beyond what UserReqVO holds, sent under "get_server_name" and
 * parsed into GetServerNameResponseVO.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;

/** Asks the server its name. */
public class GetServerNameRequestVO extends UserReqVO {
	public GetServerNameRequestVO() {
		super("get_server_name", GetServerNameResponseVO.class);
	}
}
