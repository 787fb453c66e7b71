/*
 * On any touch, closes the expression panel: the pager is hidden (8 is View.GONE), the button goes
 * back to its selector drawable and expressionShown is cleared. Returning false lets the view
 * handle the touch as usual.
 */
package com.rendadex.wx;

import android.view.MotionEvent;
import android.view.View;

class AlumniTouchListener
  implements View.OnTouchListener
{
  final AlumniActivity activity;
  
  AlumniTouchListener(AlumniActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.activity.expressionPager.setVisibility(8);
    this.activity.expressionButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_expression_selector));
    this.activity.expressionShown = false;
    return false;
  }
}
