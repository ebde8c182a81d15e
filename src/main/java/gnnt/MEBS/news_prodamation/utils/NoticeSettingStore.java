/*
 * Keeps three notice-setting strings in one private preferences file, each under its own key, and
 * every getter returns an empty string when its key was never written.
 */
package gnnt.MEBS.news_prodamation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's push-notice settings: chosen markets and notice types. Unset values read as "". */
public class NoticeSettingStore {
	private static final String SELECTED_MARKET = "selectedMarket";
	private static final String NOTICE_TYPES = "noticeTypes";
	private static final String NOTICE_MARKETS = "noticeMarkets";
	private final SharedPreferences preferences;

	public NoticeSettingStore(Context context) {
		// Every instance opens the same named file, so a store built from any Context sees values
		// written through another.
		preferences = context.getSharedPreferences("notice_settings", Context.MODE_PRIVATE);
	}

	public String getSelectedMarket() {
		return preferences.getString(SELECTED_MARKET, "");
	}

	public void setSelectedMarket(String selectedMarket) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// later getter on any store sees the new value immediately.
		preferences.edit().putString(SELECTED_MARKET, selectedMarket).apply();
	}

	public String getNoticeTypes() {
		return preferences.getString(NOTICE_TYPES, "");
	}

	public void setNoticeTypes(String noticeTypes) {
		preferences.edit().putString(NOTICE_TYPES, noticeTypes).apply();
	}

	public String getNoticeMarkets() {
		return preferences.getString(NOTICE_MARKETS, "");
	}

	public void setNoticeMarkets(String noticeMarkets) {
		preferences.edit().putString(NOTICE_MARKETS, noticeMarkets).apply();
	}
}
