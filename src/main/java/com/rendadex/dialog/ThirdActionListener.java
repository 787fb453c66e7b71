/*
 * Click listener subtype for a third action, such as a bottom link.
 */
package com.rendadex.dialog;

import android.view.View;

public interface ThirdActionListener extends View.OnClickListener {}
