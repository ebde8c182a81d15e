/*
 * Passes the UI callback and request object unchanged to RequestTask and adds no behaviour of its
 * own.
 */
package gnnt.MEBS.news_prodamation.task;

import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;

/** The news and notice module's request task. */
public class GetServerNameTask extends RequestTask {
	public GetServerNameTask(PostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI, reqVO);
	}
}
