/*
 * Reply shape for news and notice lists: the common result plus a resultList wrapper whose items
 * each have a title, page URL, description and image URL.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;
import java.util.List;

/** A list of news or notices, each a page to open. */
public class NewsListResponseVO extends RepVO<RepVO.Result> {
	private ResultList resultList;

	public ResultList getResultList() {
		return resultList;
	}

	public static class ResultList {
		/**
		 * Starts empty, so a resultList that has no newsList gives an empty list rather than null.
		 */
		private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

		public List<NewsInfo> getNewsList() {
			return newsList;
		}
	}

	public static class NewsInfo {
		private String title;
		private String url;
		private String description;
		private String drawableURL;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getDescription() {
			return description;
		}

		public String getDrawableURL() {
			return drawableURL;
		}

		@Override
		public String toString() {
			// The title is what ArrayAdapter shows for each row.
			return title;
		}
	}
}
