/*
 * Dispatches messages for the group chat screen by Message.what. Code 10 appends an incoming
 * message and scrolls to it. Code 18 builds a MultiUserChat for the application's room address
 * and, when connected and authenticated, joins it under the user's uuid. Code 101 closes the
 * loading dialog, and 100001 hides the expression pager and the soft keyboard.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rendadex.model.ChatMessage;
import com.rendadex.util.XmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

class CrowdDetailHandler extends Handler {

    final CrowdDteailActivity activity;

    CrowdDetailHandler(CrowdDteailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {

			/* 接收消息 */
            case 10:
                ChatMessage chatMsg = (ChatMessage) data.getSerializable("msg_in");
                activity.messages.add(chatMsg);
                activity.messageAdapter.setMessages(activity.messages);
                // Selecting size minus one scrolls to the newly added last row; for example, with
                // 5 messages it selects row 4.
                activity.messageList.setSelection(activity.messages.size() - 1);
                break;

            /* 初始化groupChat */
            case 18:
                XMPPConnection connection = null;
                try {
                    connection = XmppManager.getInstance().getConnection();
                    if (connection.isConnected() && connection.isAuthenticated()) {
                        // Each code 18 replaces any earlier groupChat with a freshly built
                        // MultiUserChat.
                        activity.groupChat = null;
                        activity.groupChat = new MultiUserChat(connection, activity.app.getRoomAddr());
                        /*如果还没有加入群聊*/
                        if (!activity.groupChat.isJoined()) {
                            // The loading dialog closes only after a join returns. When the
                            // connection is down or unauthenticated, or when join throws, the
                            // dialog stays open.
                            activity.groupChat.join(WXApplication.getInstance().getUuid());
                            /*隐藏进度条*/
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                if (!activity.isFinishing()){
                                    activity.loadingDialog.dismiss();
                                }
                            }
                            // The reference is dropped even when the activity was finishing and
                            // the dialog was left undismissed.
                            activity.loadingDialog = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            /* 取消error dialog */
            case 101:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    if (!activity.isFinishing()){
                        activity.loadingDialog.dismiss();
                    }
                }
                // As in code 18, the reference is cleared whether or not a dismiss happened.
                activity.loadingDialog = null;
                break;


            /*隐藏表情键盘*/
            case 100001:
                activity.expressionShown = false;
                activity.expressionPager.setVisibility(View.GONE);
                // The icon set here is the expression drawable, while CrowdTouchListener sets
                // chat_expression_selector.
                activity.expressionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.expression));
                activity.hideKeyboard(activity);        //隐藏软键盘
                break;

            default:
                break;
        }
    }
}
