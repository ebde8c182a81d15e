/*
 * Lists a market's trade servers in a spinner. ArrayAdapter shows each entry through toString,
 * which gives the trade name, and getItem returns the TradeServerInfo itself.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;

import java.util.ArrayList;

/** The trade servers of a market by name; each item is the server. */
public class TradeServerAdapter extends ArrayAdapter<TradeServerInfo> {
	public TradeServerAdapter(Context context, ArrayList<TradeServerInfo> tradeServerInfoList) {
		super(context, android.R.layout.simple_spinner_item, tradeServerInfoList);
		// Sets the layout of the drop-down rows; the closed spinner uses simple_spinner_item.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
