/*
 * Handles the JSON reply to a nearby people list request on the schoolmate screen. On result 1 it
 * updates the activity's paging counters and people list and posts message 101. Other result codes
 * show a toast, log the user out, or do nothing. Every success and failure path ends by posting
 * messages 102 and 105 to the activity's handler. The fields it reads and writes (hasMore,
 * isLoadingMore, isRefreshing, pageIndex, pageOffset) belong to the activity, so whatever starts a
 * request must set them first.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SchoolMateListResponseHandler extends JsonHttpResponseHandler {
    
    private final SchoolMateActivity activity;

    SchoolMateListResponseHandler(SchoolMateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        int state = response.optInt("result");
        switch (state) {
            case 1:
                activity.app.touchSession();
                // The server's pageCount becomes the upper bound that pageIndex is kept under
                // below.
                activity.pageOffset = response.optInt("pageCount");
                // When hasMore is set, the page is not added: the flag is cleared and message 103
                // is posted instead. The common 102 and 105 messages still follow after the
                // switch.
                if (activity.hasMore) {
                    activity.hasMore = false;
                    activity.handler.obtainMessage(103).sendToTarget();
                    break;
                }
                // For example, loading more with pageIndex 2 and pageCount 3 moves pageIndex to 3,
                // and at 3 it stays. A fresh query with pageCount 3 sets pageIndex to 2, while
                // pageCount 1 leaves pageIndex unchanged.
                if (activity.isLoadingMore) {
                    if (activity.pageIndex < activity.pageOffset) {
                        activity.pageIndex++;
                    }
                } else if (activity.pageOffset > 1) {
                    activity.pageIndex = 2;
                }
                // A refresh replaces the list: the old people are cleared just before the new page
                // is added, and the flag is reset so the next load appends.
                if (activity.isRefreshing) {
                    activity.isRefreshing = false;
                    activity.people.clear();
                }
                activity.addNearPeoples(response);
                activity.handler.obtainMessage(101).sendToTarget();
                break;
            case -1:
                break;
            case -6:
                activity.showToast("没有新信息", activity);
                break;
            case -9:
                break;
            case -98:
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                activity.app.logout(activity);
                break;
            case -97:
            case -99:
                activity.showToast("登录失效", activity);
                activity.app.logout(activity);
                break;
            default:
                activity.showToast("网络繁忙，请重试", activity);
                break;
        }
        // Posted after every result code, including the hasMore branch and the error cases.
        activity.handler.obtainMessage(102).sendToTarget();
        activity.handler.obtainMessage(105).sendToTarget();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // Failure paths post the same two messages as success, so the activity receives them
        // whether or not the request worked.
        activity.handler.obtainMessage(102).sendToTarget();
        activity.handler.obtainMessage(105).sendToTarget();
        activity.showToast("网络繁忙，请重试", activity);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(102).sendToTarget();
        activity.handler.obtainMessage(105).sendToTarget();
        activity.showToast("网络繁忙，请重试", activity);
    }
}
