/*
 * Click listener subtype used by dialog setters for a second action button.
 */
package com.rendadex.dialog;

import android.view.View;

public interface SecondActionListener extends View.OnClickListener {}
