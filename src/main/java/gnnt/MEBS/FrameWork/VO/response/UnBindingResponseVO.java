package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** The answer to an unbind. */
public class UnBindingResponseVO extends RepVO<RepVO.Result> {
}
