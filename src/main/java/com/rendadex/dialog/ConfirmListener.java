/*
 * Click listener subtype that lets dialog setters accept only confirm handlers.
 */
package com.rendadex.dialog;

import android.view.View;

public interface ConfirmListener extends View.OnClickListener {}
