/*
 * Holds what one trade-model logon needs: the chosen trade server, the connection used for it, the
 * trade model's static info and the module ID. It is filled through setters and stored in
 * LogonMarketInfo, either as its single logon or in its table keyed by integer.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/** What one trade model's logon holds: its trade server, its connection and its module. */
public class LogonTradeModelInfo {
	private HTTPCommunicate httpCommunicate;
	private TradeServerInfo tradeServerInfo;
	private TradeModelVO.TradeModelInfo tradeModelVO;
	private String moduleID;

	public void setHttpCommunicate(HTTPCommunicate httpCommunicate) {
		this.httpCommunicate = httpCommunicate;
	}

	public void setTradeServerInfo(TradeServerInfo tradeServerInfo) {
		this.tradeServerInfo = tradeServerInfo;
	}

	public void setTradeModelVO(TradeModelVO.TradeModelInfo tradeModelVO) {
		this.tradeModelVO = tradeModelVO;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
}
