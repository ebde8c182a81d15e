/*
 * Vertical layout wrapping one subclass-made view and watching touches: a downward move while the
 * view is at its top is intercepted, and lifting the finger at least the pull distance below where
 * it went down calls onRefresh. Nothing is drawn for the pull; the layout only decides when to
 * refresh.
 */
package gnnt.MEBS.news_prodamation.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * A layout holding one view that refreshes when it is pulled down from its top, unless the mode
 * is DISABLED.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	private static final int PULL_DISTANCE_DP = 60;
	private final T refreshableView;
	private final int pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, e.g. 90 px at density 1.5.
		pullDistance = DisplayUtil.dip2px(context, PULL_DISTANCE_DP);
		// Called from the constructor, so the subclass's own fields are not yet set when it runs.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True while the view shows its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	protected abstract void onRefresh();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	/** Takes the gesture over from the view once it moves down from the view's top. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here because when the child handles the down event, it never reaches
			// onTouchEvent.
			downY = event.getY();
		}
		// Intercepting a downward move at the top hands the rest of the gesture to onTouchEvent
		// and sends the child a cancel.
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY && isReadyForPull();
	}

	/** A pull released after the pull distance refreshes. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY >= pullDistance && isReadyForPull()) {
			onRefresh();
		}
		// Returning true claims the whole gesture, so a down on empty space is followed here too.
		return true;
	}
}
