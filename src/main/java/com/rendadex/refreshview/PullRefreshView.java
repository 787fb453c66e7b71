package com.rendadex.refreshview;

/**
 * A view that can be pulled to refresh; it carries the refresh listener under its own name.
 */
public interface PullRefreshView extends RefreshViewBase {
}
