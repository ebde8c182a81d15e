/*
 * Keeps one process-wide instance that every screen reaches through getInstance. init reads the
 * server address, the connection and the trade model table from resources only once, and every
 * BaseActivity calls it in onCreate, so the later getters find them set. getAllMarketList sends
 * the first market request with the pins code and session that MainActivity stores in UserInfo,
 * and it keeps a successful answer for later callers. The other maps and fields are plain holders
 * that the screens fill and read.
 */
package gnnt.MEBS.FrameWork;

import android.content.Context;
import android.content.res.Resources;

import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared state: the user's session, the server setting, the shipped trade models and
 * what the screens cache from the server.
 */
public class AppManager {
	/**
	 * Built eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final AppManager instance = new AppManager();

	private final UserInfo userInfo = new UserInfo();
	private String serverUrl;
	private HTTPCommunicate httpCommunicate;
	private List<MarketResponseVO.MarketInfo> allMarketList;
	/**
	 * For trade model 2 and market 15 the key is "2_15".
	 */
	private final Map<String, ArrayList<TradeServerInfo>> tradeServerInfoCache = new HashMap<String, ArrayList<TradeServerInfo>>();
	/**
	 * Linked, so iteration follows the order of the resource array, which is also the order of
	 * MainActivity's buttons.
	 */
	private final Map<Integer, TradeModelVO> tradeModelTable = new LinkedHashMap<Integer, TradeModelVO>();
	/**
	 * Keyed by the market ID of each entry's marketInfo, so a second entry for the same market
	 * replaces the first.
	 */
	private final Map<Integer, LogonMarketInfo> logonMarketInfos = new HashMap<Integer, LogonMarketInfo>();
	private String commodityID = "";
	/**
	 * Compared with MainActivity's button tags, which are trade model IDs as strings, so model 3
	 * is marked when this holds "3".
	 */
	private String currentTradeModelID;

	public static AppManager getInstance() {
		return instance;
	}

	/** Reads the server setting and the trade models the first time a screen is created. */
	public synchronized void init(Context context) {
		// serverUrl doubles as the done flag: once it is set, calls from later screens return at
		// once, so the table is never filled twice.
		if (serverUrl != null) {
			return;
		}
		Resources res = context.getResources();
		serverUrl = res.getString(R.string.server_url);
		httpCommunicate = new HTTPCommunicate(serverUrl);
		// The three arrays are read side by side by index, so names and actions need at least as
		// many entries as ids. An ID that repeats replaces its earlier model but keeps the earlier
		// place in the order.
		int[] ids = res.getIntArray(R.array.trade_model_ids);
		String[] names = res.getStringArray(R.array.trade_model_names);
		String[] actions = res.getStringArray(R.array.trade_model_actions);
		for (int i = 0; i < ids.length; i++) {
			tradeModelTable.put(ids[i], new TradeModelVO(new TradeModelVO.TradeModelInfo(ids[i], names[i], actions[i])));
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public HTTPCommunicate getHttpCommunicate() {
		return httpCommunicate;
	}

	/** All markets, asked from the server once and then kept; call it off the UI thread. */
	public synchronized List<MarketResponseVO.MarketInfo> getAllMarketList(Context context) {
		// Calling init here lets the method work even before any screen's onCreate has run.
		init(context);
		if (allMarketList == null) {
			MarketRequestVO requestVO = new MarketRequestVO();
			requestVO.setPinsCode(userInfo.getPinsCode());
			requestVO.setSessionID(userInfo.getSessionID());
			MarketResponseVO responseVO = (MarketResponseVO) httpCommunicate.getResponseVO(requestVO);
			// Any non-zero retCode returns a fresh empty list and leaves the cache null, so the
			// next call asks the server again.
			if (responseVO.getResult().getRetCode() != 0) {
				return new ArrayList<MarketResponseVO.MarketInfo>();
			}
			allMarketList = responseVO.getResultList().getMarketInfoList();
		}
		// Every caller gets the same cached list, so MarketActivity copies it before removing
		// entries.
		return allMarketList;
	}

	/** Trade servers by trade model ID and market ID, joined by "_". */
	public Map<String, ArrayList<TradeServerInfo>> getTradeServerInfoCache() {
		return tradeServerInfoCache;
	}

	public Map<Integer, TradeModelVO> getTradeModelTable() {
		return tradeModelTable;
	}

	public void addLogonMarketInfo(LogonMarketInfo logonMarketInfo) {
		logonMarketInfos.put(logonMarketInfo.getMarketInfo().getMarketID(), logonMarketInfo);
	}

	public LogonMarketInfo getLogonMarketInfo(int marketID) {
		// Gives null when no logon was added for that market.
		return logonMarketInfos.get(marketID);
	}

	public String getCommodityID() {
		return commodityID;
	}

	public String getCurrentTradeModelID() {
		return currentTradeModelID;
	}

	public void setCurrentTradeModelID(String currentTradeModelID) {
		this.currentTradeModelID = currentTradeModelID;
	}

	/** The signed-in user, as the app was started with. */
	public static class UserInfo {
		private String pinsCode;
		/**
		 * Stays 0 when MainActivity gets no sessionID extra.
		 */
		private long sessionID;

		public String getPinsCode() {
			return pinsCode;
		}

		public void setPinsCode(String pinsCode) {
			this.pinsCode = pinsCode;
		}

		public long getSessionID() {
			return sessionID;
		}

		public void setSessionID(long sessionID) {
			this.sessionID = sessionID;
		}
	}
}
