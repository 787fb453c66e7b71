/*
 * Drives the classmate screen from the UI thread. Message 101 closes and clears both dialogs and
 * feeds the loaded people to the adapter. Message 102 ends a pull-to-refresh, and 103 starts a
 * login check whose callback requests the first page. Message 105 closes the dialogs without
 * loading data.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class SchoolMateHandler extends Handler {
    final SchoolMateActivity activity;
    SchoolMateHandler(SchoolMateActivity schoolMateActivity)
    {
    	activity=schoolMateActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			//处理第一批出现的同学列表
			if(activity.filterDialog!=null&&activity.filterDialog.isShowing())
			{
				if (!activity.isFinishing()) {
					activity.filterDialog.dismiss();
				}
			}
			activity.filterDialog=null;
			if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing())
			{
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			// With both fields nulled, a later 101 or 105 finds null and skips the dismiss.
			activity.loadingDialog=null;
			activity.nearbyAdapter.setData(activity.people);
			break;
		case 102:
			//下拉刷新结束
			activity.refreshListView.onRefreshComplete();
			break;
		case 103:
			{
				activity.app.checkLoginAsync(new SchoolMateLoadCallback(this));
				break;
			}
		case 105:
			if(activity.filterDialog!=null&&activity.filterDialog.isShowing())
			{
				if (!activity.isFinishing()) {
					activity.filterDialog.dismiss();
				}
			}
			activity.filterDialog=null;
			if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing())
			{
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			// Unlike 101, this case leaves loadingDialog assigned after dismissing it.
			break;
		}
	}
}
