/*
 * News-list request under "news_list"; the section ID and keyword are serialized as request fields
 * and the reply parses into NewsListResponseVO.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.FrameWork.VO.request.UserReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsListResponseVO;

/** Asks for a section's news, or for the news whose title holds a keyword. */
public class NewsListRequestVO extends UserReqVO {
	/**
	 * Stays 0 when only a keyword is set, as the search screen does.
	 */
	private int sectionID;
	private String keyword;

	public NewsListRequestVO() {
		super("news_list", NewsListResponseVO.class);
	}

	public void setSectionID(int sectionID) {
		this.sectionID = sectionID;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
