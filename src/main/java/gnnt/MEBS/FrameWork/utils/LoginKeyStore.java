/*
 * Stores per-trader random keys and per-trade-model server names as strings in one private
 * SharedPreferences file, under keys built from the IDs.
 */
package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps each trader's last random key and each trade model's last trade server. */
public class LoginKeyStore {
	private final SharedPreferences preferences;

	public LoginKeyStore(Context context) {
		preferences = context.getSharedPreferences("login_keys", Context.MODE_PRIVATE);
	}

	public String getRandomKey(int marketID, String traderID) {
		// The key joins market and trader, e.g. market 3 and trader "T1" give "key_3_T1"; null
		// when nothing was saved.
		return preferences.getString("key_" + marketID + "_" + traderID, null);
	}

	public void saveRandomKey(int marketID, String traderID, String randomKey) {
		// apply() writes to disk in the background, so the call returns before the value is
		// persisted, though later reads already see it.
		preferences.edit().putString("key_" + marketID + "_" + traderID, randomKey).apply();
	}

	public String getTradeServerName(int tradeModelID) {
		return preferences.getString("server_" + tradeModelID, null);
	}

	public void saveTradeServerName(int tradeModelID, String tradeServerName) {
		preferences.edit().putString("server_" + tradeModelID, tradeServerName).apply();
	}
}
