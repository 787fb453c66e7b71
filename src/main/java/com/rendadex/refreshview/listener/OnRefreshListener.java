package com.rendadex.refreshview.listener;

import com.rendadex.refreshview.RefreshViewBase;

/**
 * The refresh listener under its own package.
 */
public interface OnRefreshListener extends RefreshViewBase.OnRefreshListener {
}
