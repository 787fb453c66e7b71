/*
 * Callback used by WXContentProvide.saveMessage when a message arrives for a conversation with no
 * stored row. Once the login check succeeds, it hands the prepared session to
 * WXApplication.loadUserBasic, keyed by the message's relation (the peer uuid).
 */
package com.rendadex.datebase;

import com.rendadex.model.ChatMessage;
import com.rendadex.model.ChatRecord;
import com.rendadex.wx.WXApplication;

class SendCallback implements WXApplication.LoginCallback {
    final WXContentProvide provider;
    private final ChatRecord session;
    private final ChatMessage message;

    SendCallback(WXContentProvide provider, ChatRecord session, ChatMessage message) {
        this.provider = provider;
        this.session = session;
        this.message = message;
    }

    @Override
    public void onLoginSuccess() {
        WXApplication.getInstance().loadUserBasic(session, message.getRelation());
    }
}
