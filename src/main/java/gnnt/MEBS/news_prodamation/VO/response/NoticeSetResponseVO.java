package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** The answer to storing the notice settings. */
public class NoticeSetResponseVO extends RepVO<RepVO.Result> {
}
