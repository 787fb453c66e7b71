package com.rendadex.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a header, the refreshable view and a footer; the header and footer sit just
 * outside the bounds and show by scrolling this layout, so the refreshable view keeps its size.
 * Pulling down at the top refreshes (type 1), pulling up at the bottom loads more (type 2); the
 * listener is called once per released pull and the view stays busy until onRefreshComplete.
 */
public abstract class RefreshBase extends LinearLayout implements PullRefreshView {

	/**
	 * The values getRefreshType() reports; it returns 0 before the first refresh.
	 */
	static final int REFRESH_DOWN = 1;
	static final int REFRESH_UP = 2;

	private TextView header;
	private TextView footer;
	private OnRefreshListener listener;
	boolean pullDownEnabled = true;
	boolean pullUpEnabled = true;
	boolean refreshing = false;
	private int refreshType = 0;
	private float downY;
	private int touchSlop;
	private int indicatorHeight;

	public RefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header and footer are 50 dp tall, for example 150 px at density 3.0.
		indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
		// The negative padding puts the header above and the footer below the visible area;
		// scrolling by indicatorHeight brings one of them into view.
		setPadding(0, -indicatorHeight, 0, -indicatorHeight);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
	}

	void addRefreshableView(View view) {
		// The order must match the padding: header first, the refreshable view with weight 1 in
		// the middle, footer last.
		addView(header, LayoutParams.MATCH_PARENT, indicatorHeight);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, LayoutParams.MATCH_PARENT, indicatorHeight);
	}

	abstract boolean isReadyForPullDown();

	abstract boolean isReadyForPullUp();

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 1 when the current refresh came from a pull down at the top, 2 when it loads more at the end.
	 */
	public int getRefreshType() {
		return refreshType;
	}

	/**
	 * The load-more flag comes first and the refresh flag second.
	 */
	public void setPullEnabled(boolean pullUpLoadMore, boolean pullDownRefresh) {
		pullUpEnabled = pullUpLoadMore;
		pullDownEnabled = pullDownRefresh;
	}

	/**
	 * setPullModes, setRefreshModes and setRefreshing only forward to setPullEnabled; none of them
	 * starts a refresh.
	 */
	public void setPullModes(boolean pullUpLoadMore, boolean pullDownRefresh) {
		setPullEnabled(pullUpLoadMore, pullDownRefresh);
	}

	public void setRefreshModes(boolean pullUpLoadMore, boolean pullDownRefresh) {
		setPullEnabled(pullUpLoadMore, pullDownRefresh);
	}

	public void setRefreshing(boolean pullUpLoadMore, boolean pullDownRefresh) {
		setPullEnabled(pullUpLoadMore, pullDownRefresh);
	}

	void startRefresh(int type) {
		// Set before the listener runs, so touches and scroll loads are ignored until
		// onRefreshComplete.
		refreshing = true;
		refreshType = type;
		if (type == REFRESH_DOWN) {
			header.setText("正在刷新...");
			// A negative scroll shows the header and a positive one shows the footer.
			scrollTo(0, -indicatorHeight);
		} else {
			footer.setText("正在加载...");
			scrollTo(0, indicatorHeight);
		}
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Ends a refresh or a load-more; safe to call when none is running.
	 */
	public void onRefreshComplete() {
		// Hiding both indicators does not reset refreshType, which keeps its last value.
		refreshing = false;
		scrollTo(0, 0);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void onLoadMoreComplete() {
		onRefreshComplete();
	}

	private boolean canPullDown(float dy) {
		return dy > touchSlop && pullDownEnabled && isReadyForPullDown();
	}

	private boolean canPullUp(float dy) {
		return dy < -touchSlop && pullUpEnabled && isReadyForPullUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While busy, all touches go to the child view.
		if (refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			// The gesture is taken only after the finger passes touch slop toward an enabled
			// direction whose edge is reached.
			return canPullDown(dy) || canPullUp(dy);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		// downY was set in onInterceptTouchEvent, which sees ACTION_DOWN before this view takes
		// the gesture.
		float dy = event.getY() - downY;
		// The layout follows half the pull; a release past the indicator's height fires.
		int pull = (int) Math.abs(dy / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (canPullDown(dy)) {
				header.setText(pull >= indicatorHeight ? "松开刷新" : "下拉刷新");
				scrollTo(0, -pull);
			} else if (canPullUp(dy)) {
				footer.setText(pull >= indicatorHeight ? "松开加载更多" : "上拉加载更多");
				scrollTo(0, pull);
			} else {
				scrollTo(0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// At density 3.0, a 300 px drag moves the layout 150 px and reaches the 150 px
			// indicator, so the release fires.
			if (pull >= indicatorHeight && canPullDown(dy)) {
				startRefresh(REFRESH_DOWN);
			} else if (pull >= indicatorHeight && canPullUp(dy)) {
				startRefresh(REFRESH_UP);
			} else {
				scrollTo(0, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only hides the indicator and never fires.
			scrollTo(0, 0);
			break;
		}
		// Always consumes the event, so the rest of the gesture stays with this view.
		return true;
	}
}
