/*
 * Holds, for one market, its session ID, its bound-market data, a single trade-model logon and a
 * table of trade-model logons keyed by integer. AppManager stores these objects by the market ID
 * it reads from marketInfo.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;

import java.util.HashMap;
import java.util.Map;

/** A market the trader is logged on to: the session and the logons per trade model. */
public class LogonMarketInfo {
	private long sessionID;
	/**
	 * Must be set before the object goes to AppManager.addLogonMarketInfo, which reads its market
	 * ID as the key.
	 */
	private BindMarketInfo marketInfo;
	private LogonTradeModelInfo logonTradeModelInfo;
	/**
	 * Final and created empty, so callers fill it through the getter and never need a null check.
	 */
	private final Map<Integer, LogonTradeModelInfo> logonTradeModelTable = new HashMap<Integer, LogonTradeModelInfo>();

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public BindMarketInfo getMarketInfo() {
		return marketInfo;
	}

	public void setMarketInfo(BindMarketInfo marketInfo) {
		this.marketInfo = marketInfo;
	}

	public LogonTradeModelInfo getLogonTradeModelInfo() {
		return logonTradeModelInfo;
	}

	public void setLogonTradeModelInfo(LogonTradeModelInfo logonTradeModelInfo) {
		this.logonTradeModelInfo = logonTradeModelInfo;
	}

	public Map<Integer, LogonTradeModelInfo> getLogonTradeModelTable() {
		return logonTradeModelTable;
	}
}
