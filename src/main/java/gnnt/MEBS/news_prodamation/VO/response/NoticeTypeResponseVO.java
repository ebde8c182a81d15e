/*
 * Reply listing notice types, each a numeric type and a display name, inside a resultList wrapper.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;
import java.util.List;

/** The notice types. */
public class NoticeTypeResponseVO extends RepVO<RepVO.Result> {
	private ResultList resultList;

	public ResultList getResultList() {
		return resultList;
	}

	public static class ResultList {
		/**
		 * Starts empty, so a resultList without this list yields no items.
		 */
		private List<NoticeTypeInfo> noticeTypeList = new ArrayList<NoticeTypeInfo>();

		public List<NoticeTypeInfo> getNoticeTypeList() {
			return noticeTypeList;
		}
	}

	public static class NoticeTypeInfo {
		private int type;
		private String name;

		public int getType() {
			return type;
		}

		@Override
		public String toString() {
			// The name labels each check box; type and name together form the JSON that
			// CheckListFragment stores and compares.
			return name;
		}
	}
}
