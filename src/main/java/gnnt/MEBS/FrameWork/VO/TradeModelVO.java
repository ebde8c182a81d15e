/*
 * Describes a trade model the app ships with. AppManager.init builds one for each index of the
 * three resource arrays and keeps it in its table, and MainActivity turns each one into a button.
 * All fields are final, so the values never change after init.
 */
package gnnt.MEBS.FrameWork.VO;

/** A trade model the app ships with: its id, name and the action that starts its module. */
public class TradeModelVO {
	private final TradeModelInfo tradeModelInfo;

	public TradeModelVO(TradeModelInfo tradeModelInfo) {
		this.tradeModelInfo = tradeModelInfo;
	}

	public TradeModelInfo getTradeModelInfo() {
		return tradeModelInfo;
	}

	public static class TradeModelInfo {
		private final int tradeModelID;
		private final String name;
		private final String action;

		public TradeModelInfo(int tradeModelID, String name, String action) {
			this.tradeModelID = tradeModelID;
			this.name = name;
			this.action = action;
		}

		public int getTradeModelID() {
			return tradeModelID;
		}

		public String getName() {
			return name;
		}

		public String getAction() {
			return action;
		}
	}
}
