/*
 * Dispatches messages for the one-to-one chat screen by Message.what and reads their arguments
 * from the message Bundle. Code 8 takes an incoming ChatMessage, reports it to the application
 * handlers with code 16 and updates the session. If the message belongs to this conversation, code
 * 8 also shows it and sends a 'state' receipt over XMPP. Code 12 updates a sent message's status
 * icon, 18 dismisses the helper dialog, and 11 reads a recorded voice file, Base64-encodes it,
 * sends it and saves it. Code 100001 hides the expression pager and the soft keyboard. Every case
 * changes the activity's fields directly.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatMessage;
import com.rendadex.util.XmlPacketExtension;
import com.rendadex.util.XmppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.XMPPException;

class ChatMessageHandler extends Handler {

    final ChatActivity activity;

    ChatMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        Bundle record;
        switch (msg.what) {

            /* 收到与该聊天联系人有关的聊天消息 */
            case 8:
                // ALWAYS_SCROLL makes the list jump to its newest row when the adapter data is
                // replaced further down.
                activity.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // Precondition: the bundle carries a 'msg_in' ChatMessage, which is dereferenced
                // without a null check.
                ChatMessage msgIn = (ChatMessage) data.getSerializable("msg_in");
                record = new Bundle();
                /*联系人id*/
                record.putString("uuid", activity.contactId);
                /*消息为收到状态*/
                record.putInt("status", 0);
                /*消息id*/
                record.putString("id", msgIn.getMessageId());
                /*发消息给WXApplication*/
                WXApplication.getInstance().sendMessageToHandlers(16, record);
                /*更新session*/
                WXContentProvide.getInstance().updateSession(msgIn.getMessageId(), 0, null, activity.contactId, "");

                /* 如果收到的聊天消息属于当前聊天界面，直接显示消息 */
                if (String.valueOf(activity.contactId).equals(msgIn.getToUser())) {
                    // The list is appended and then handed whole to the adapter to refresh the
                    // view. The session update above runs whether or not the message belongs to
                    // this conversation.
                    activity.messages.add(msgIn);
                    activity.messageAdapter.setMessages(activity.messages);
                    // The receipt is addressed to msgIn's getToJid and carries only a 'state'
                    // element whose id attribute is the received message id.
                    org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(msgIn.getToJid());
                    try {
                        BaseElement element = new BaseElement("state");
                        element.addAttribute("id", msgIn.getMessageId());
                        message.addExtension(new XmlPacketExtension(element));

                        /*发送已经收到的回执 */
                        if (XmppManager.getInstance().getConnection().isConnected()) {
                            XmppManager.getInstance().getConnection().sendPacket(message);
                        } else {
                            // When disconnected, no receipt goes out, but the message is still
                            // marked read in the database below.
                            activity.showToast("连接失效，请重新登录", activity);
                        }
                         /*设置消息的未读为已读，并到数据库更新*/
                        WXContentProvide.getInstance().resetMessageState(msgIn.getMessageId());
                        // The in-memory state matches the database reset. If an XMPPException is
                        // raised earlier in the try block, both the reset and this change are
                        // skipped.
                        msgIn.setState(0);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }
                break;

            /* 已经发送过的消息，接收到回执 */
            case 12:
                // The receipt bundle gives the original message id and the new status, and
                // updateMessageState finds the row by that id.
                String id = data.getString("id");
                int status = data.getInt("status");

                /* 通过接收到的“已读”回执更新发送的消息状态图标 */
                activity.messageAdapter.updateMessageState(id, status);
                break;

            /* 取消error dialog */
            case 18:
                // The reference is cleared only after an actual dismiss, so a dialog still showing
                // while the activity finishes keeps its reference.
                if (activity.helper != null && activity.helper.isShowing()) {
                    if (!activity.isFinishing()){
                        activity.helper.dismiss();
                        activity.helper = null;
                    }
                }
                break;

            /* 发送录音 */
            case 11:
                // Offline sending returns before the file is read, so nothing is added to the list
                // or saved.
                if (!XmppManager.getInstance().isOnline()) {
                    activity.showToast("网络出错，请检查网络连接！", activity);
                    return;
                }
                String recordPath = data.getString("record");
                // The 'record' extra is taken as a file path to the recording.
                File record1 = new File(recordPath);
                FileInputStream fis = null;
                String body = null;
                try {
                    fis = new FileInputStream(record1);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The file is read fully into memory in 128-byte chunks. For example, a
                    // 1000-byte recording takes seven full reads, then one read of 104 bytes, then
                    // a read returning -1.
                    byte[] buffer = new byte[128];
                    int count = 0;
                    while ((count = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    bos.close();
                    fis.close();
                    // Base64.DEFAULT inserts line breaks into the output, and the resulting text
                    // becomes the packet body.
                    body = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // body stays null when opening or reading the file threw, and then the case ends
                // with nothing sent or stored.
                if (body == null) return;
                // An empty body skips sending and only shows the prompt toast in the else branch.
                if (!TextUtils.isEmpty(body)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String msg_time = sdf.format(date);
                    ChatMessage voiceMessage = new ChatMessage();
                    // Sender and receiver are both set to contactId; the outgoing direction is
                    // recorded by setMine(true).
                    voiceMessage.setFromUser(activity.contactId);
                    voiceMessage.setToUser(activity.contactId);
                    voiceMessage.setMine(true);
                    try {
                        // The packet is a chat-type message whose body is the Base64 audio. An
                        // extensionInfo element next to it gives the send time and msg_type
                        // 'voice'.
                        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(voiceMessage.getToJid(),
                                org.jivesoftware.smack.packet.Message.Type.chat);
                        BaseElement element = new BaseElement("extensionInfo");
                        element.addAttribute("msg_time", msg_time);
                        element.addAttribute("msg_type", "voice");
                        message.setBody(body);
                        message.addExtension(new XmlPacketExtension(element));

                        voiceMessage.setRecordPath(recordPath);
                        voiceMessage.setVoice(true);
                        voiceMessage.setMessageType(2);
                        voiceMessage.setTime(msg_time);
                        // Send state 1 is set after sendPacket returns, and 2 when the connection
                        // is down; the saved message keeps whichever was set.
                        if (XmppManager.getInstance().getConnection().isConnected()) {   /*判断网络状态*/
                            XmppManager.getInstance().getConnection().sendPacket(message);
                            voiceMessage.setSendState(1);
                        } else {
                            voiceMessage.setSendState(2);
                        }
                        /*设置消息id，回执确认时，找到消息*/
                        voiceMessage.setPacketId(message.getPacketID());

                /*更新联系人列表中最新聊天记录*/
                        record = new Bundle();
                        /*联系人id*/
                        record.putString("uuid", activity.contactId);
                        /*根据发送状态设置状态*/
                        record.putInt("status", voiceMessage.getStatus());
                        // The contact list preview shows a fixed voice label instead of the Base64
                        // body.
                        record.putString("last_message", "语音消息");
                        record.putString("time", voiceMessage.getTime());
                        WXApplication.getInstance().sendMessageToHandlers(16, record);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "没有连网", Toast.LENGTH_SHORT).show();
                    }
                    activity.messages.add(voiceMessage);

                    activity.messageAdapter.setMessages(activity.messages);
                    /* 添加到数据库 */
                    WXContentProvide.getInstance().saveMessage(voiceMessage);   /*保存了发出去的消息*/
                    // The text input is cleared after a voice send as well.
                    activity.inputEdit.setText("");
                } else {
                    activity.showToast("请输入聊天信息", activity);
                }

                break;

            /*隐藏表情键盘*/
            case 100001:
                // These three steps match what ChatTouchListener does: the expressionShown flag,
                // the pager visibility and the button icon are reset together. This case also
                // hides the keyboard.
                activity.expressionShown = false;
                activity.expressionPager.setVisibility(View.GONE);
                activity.expressionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_expression_selector));
                activity.hideKeyboard(activity);        //隐藏软键盘
                break;

            default:
                break;
        }
    }
}
