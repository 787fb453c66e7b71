/*
 * Click listener subtype used by dialog setters for a first action button.
 */
package com.rendadex.dialog;

import android.view.View;

public interface FirstActionListener extends View.OnClickListener {}
