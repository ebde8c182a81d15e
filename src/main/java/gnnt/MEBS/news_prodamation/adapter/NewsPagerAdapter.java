/*
 * Pager adapter making one NewsPageFragment per section from its section ID; replacing the list
 * rebuilds every page.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.fragment.NewsPageFragment;

import java.util.List;

/** A page per news section. */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Held by reference with no copy; a new list shows only after setNewsModes notifies the pager.
	 */
	private List<NewsMode> newsModes;

	public NewsPagerAdapter(FragmentManager fm, List<NewsMode> newsModes) {
		super(fm);
		this.newsModes = newsModes;
	}

	/** Replaces the sections; every page is made anew. */
	public void setNewsModes(List<NewsMode> newsModes) {
		this.newsModes = newsModes;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets only the section ID and loads its own news when its view is made.
		return NewsPageFragment.newInstance(newsModes.get(position).getId());
	}

	@Override
	public int getCount() {
		return newsModes.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes the pager drop and recreate all pages on
		// notifyDataSetChanged, so a reordered or shorter list never shows a stale page.
		return POSITION_NONE;
	}
}
