/*
 * Adapts a list of MarketItem for the signed-market grid. Each cell shows the item's logo
 * drawable, or the default logo when none was loaded, then the market name, and a cross whose
 * visibility follows the fragment's edit mode. The adapter holds the list it was given, so changes
 * to that list show once the grid is told the data changed.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.FrameWork129.R;

import java.util.List;

/** The grid of bound markets: logo, name, and the cross shown in edit mode. */
public class MarketListAdapter extends BaseAdapter {
	private final List<MarketItem> marketItems;
	private final SignedMarketFragment fragment;

	public MarketListAdapter(List<MarketItem> marketItems, SignedMarketFragment fragment) {
		this.marketItems = marketItems;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return marketItems.size();
	}

	@Override
	public MarketItem getItem(int position) {
		return marketItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The market ID serves as the row ID.
		return marketItems.get(position).getMarketInfo().getMarketID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell keeps whatever the last market set, which is why every view below is set
		// on each call.
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.market_grid_item, parent, false);
		MarketItem item = marketItems.get(position);
		ImageView logo = (ImageView) view.findViewById(R.id.ivMarketLogo);
		// The else branch resets a recycled cell that was showing another market's logo.
		if (item.getLogoDrawable() != null) {
			logo.setImageDrawable(item.getLogoDrawable());
		} else {
			logo.setImageResource(R.drawable.logo);
		}
		((TextView) view.findViewById(R.id.tvMarketName)).setText(item.getMarketInfo().getMarketName());
		// INVISIBLE keeps the cross's space, so cells keep their size when edit mode toggles. The
		// mode is read at bind time, so a switch shows only after the grid is redrawn.
		view.findViewById(R.id.cross_icon_ll).setVisibility(fragment.isEditMode() ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	/** A bound market and its logo. */
	public static class MarketItem {
		private BindMarketInfo marketInfo;
		/**
		 * null until a logo is loaded.
		 */
		private Drawable logoDrawable;

		public BindMarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(BindMarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public Drawable getLogoDrawable() {
			return logoDrawable;
		}

		public void setLogoDrawable(Drawable logoDrawable) {
			this.logoDrawable = logoDrawable;
		}
	}
}
