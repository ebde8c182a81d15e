/*
 * Supplies a plain WebView as the pull-to-refresh base's view, counts it ready for a pull only at
 * scroll offset zero, and reloads the page on refresh.
 */
package gnnt.MEBS.news_prodamation.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that reloads its page when pulled down from its top. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// A page scrolled down by even one pixel is not ready for a pull.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected void onRefresh() {
		getRefreshableView().reload();
	}
}
