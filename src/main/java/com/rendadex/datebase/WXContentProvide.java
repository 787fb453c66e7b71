/*
 * Wraps the DbHelper database in two ways: a generic ContentProvider and a set of helper methods
 * for chat data. The generic insert, query, update and delete map four URI paths under the
 * authority to table names and pass selection and arguments straight to SQLiteDatabase. The helper
 * methods cover push notices, the block list, conversation rows (message_list) and chat messages,
 * and most of them limit their rows to the current account with info_belong = WXApplication's user
 * id. saveMessage stores a message and keeps its conversation row current; when no conversation
 * row exists, it hands a new session to a login callback instead. dbHelper is static, so helper
 * calls made through getInstance() only work after the system has run onCreate on its own provider
 * instance.
 */
package com.rendadex.datebase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.ChatMessage;
import com.rendadex.model.ChatRecord;
import com.rendadex.model.PushMessage;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;
import java.util.Collections;

public class WXContentProvide extends ContentProvider {
    /**
     * Codes 1 to 4 choose the table in every CRUD method. A URI that matches no path returns
     * NO_MATCH, and each method then throws IllegalArgumentException.
     */
    private static UriMatcher uriMatcher;
    private static String authority = "com.rendadex.datebase";
    /**
     * This field is static because the instance from getInstance never receives onCreate. That
     * instance uses the helper opened by the provider the system created.
     */
    private static DbHelper dbHelper = null;
    /**
     * Created on the first getInstance call. It is a plain object built with the public
     * constructor, separate from the instance the system registers.
     */
    private static WXContentProvide instance = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private String currentAccount = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "contacts_info", 1);
        uriMatcher.addURI(authority, "photo_address", 2);
        uriMatcher.addURI(authority, "message_list", 3);
        uriMatcher.addURI(authority, "message", 4);
    }

    public WXContentProvide() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed. By SQLiteDatabase.delete rules, a null selection
        // removes every row of the chosen table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delete = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                delete = db.delete("contacts_info", selection, selectionArgs);
                break;
            case 2:
                delete = db.delete("photo_address", selection, selectionArgs);
                break;
            case 3:
                delete = db.delete("message_list", selection, selectionArgs);
                break;
            case 4:
                delete = db.delete("message", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:"
                        + uri);
        }
        return delete;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the URI with the new row id appended. SQLiteDatabase.insert returns -1 on
        // failure, so a failed insert on ".../message" comes back as ".../message/-1" rather than
        // null.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri insertResult = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                long contacts_id = db.insert("contacts_info", "user_id", values);
                insertResult = ContentUris.withAppendedId(uri, contacts_id);
                break;
            case 2:
                long photo_id = db.insert("photo_address", "userphoto_id",
                        values);
                insertResult = ContentUris.withAppendedId(uri, photo_id);
                break;
            case 3:
                long message_id = db.insert("message_list", "saysay_id", values);
                insertResult = ContentUris.withAppendedId(uri, message_id);
                break;
            case 4:
                long message_photo_id = db.insert("message", "sayphoto_id",
                        values);
                insertResult = ContentUris.withAppendedId(uri, message_photo_id);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:"
                        + uri);
        }
        return insertResult;
    }

    @Override
    public boolean onCreate() {
        // The system calls this before any provider method. Asking for the database here opens the
        // file and runs DbHelper's create or upgrade at startup, not on the first query.
        dbHelper = new DbHelper(getContext());
        dbHelper.getReadableDatabase();
        return true;
    }

    public static WXContentProvide getInstance() {
        if (instance == null)
            instance = new WXContentProvide();
        return instance;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The cursor is returned open, and the caller must close it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor Cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                Cursor = db.query("contacts_info", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 2:
                Cursor = db.query("photo_address", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 3:
                Cursor = db.query("message_list", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 4:
                Cursor = db.query("message", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:"
                        + uri);
        }
        return Cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Returns the number of rows the update changed. Zero means the selection matched nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedrow = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                affectedrow = db.update("contacts_info", values, selection,
                        selectionArgs);
                break;
            case 2:
                affectedrow = db.update("photo_address", values, selection,
                        selectionArgs);
                break;
            case 3:
                affectedrow = db.update("message_list", values, selection,
                        selectionArgs);
                break;
            case 4:
                affectedrow = db.update("message", values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:"
                        + uri);
        }
        return affectedrow;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Each row is stamped with the current user id. Its autoincrement _id fixes the order that
     * getLatestPushMessage and getPushMessages read in.
     */
    public void savePushMessage(PushMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", message.getType());
        cv.put("title", message.getTitle());
        cv.put("id", message.getId());
        cv.put("unitId", message.getUnitId());
        cv.put("content", message.getContent());
        cv.put("time", message.getTime());
        cv.put("info_belong", WXApplication.getInstance().getUserId());
        db.insert("message_push", "_id", cv);
    }

    /**
     * The first delete clears the whole table for every account. Then one row is inserted per list
     * entry for the current user. Duplicate entries become duplicate rows, and an empty list
     * leaves the table empty.
     */
    public void replaceBlackList(ArrayList<String> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("black_list", null, null);
        for (int i = 0; i < list.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("uuid", list.get(i));
            cv.put("info_belong", WXApplication.getInstance().getUserId());
            db.insert("black_list", "_id", cv);
        }
    }

    public void addBlackList(String uuid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The row count keeps (user, uuid) pairs unique. The uuid is added only when no row for
        // this user already holds it.
        Cursor cursor = db.rawQuery("select * from black_list where info_belong = " + WXApplication.getInstance().getUserId() + " and uuid = ?", new String[]{String.valueOf(uuid)});
        int count = cursor.getCount();
        if (count == 0) {
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid);
            cv.put("info_belong", WXApplication.getInstance().getUserId());
            db.insert("black_list", "_id", cv);
        }
    }

    public void removeBlackList(String uuid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the current user's row for this uuid is removed. A uuid that is not listed deletes
        // nothing.
        String updateSQL = "delete from black_list where info_belong = " + WXApplication.getInstance().getUserId() + " and uuid = ?;";
        db.execSQL(updateSQL, new Object[]{uuid});
    }

    public ArrayList<String> getBlackList() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        // For a user with no rows the result is an empty list, never null.
        Cursor cursor = db.rawQuery("select * from black_list where info_belong = " + WXApplication.getInstance().getUserId(), null);
        int count = cursor.getCount();
        if (count != 0) {
            while (cursor.moveToNext()) {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                list.add(uuid);
            }
        }
        cursor.close();

        return list;
    }

    public void clearPushMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes all push rows of the current user only. Other accounts' rows stay.
        String updateSQL = "delete from message_push where info_belong = " + WXApplication.getInstance().getUserId() + ";";
        db.execSQL(updateSQL);
    }

    public void deletePushMessage(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // id here is the local _id row key, the value getPushMessages stores as rowId, not the
        // push's own id column.
        String updateSQL = "delete from message_push where info_belong = " + WXApplication.getInstance().getUserId() + " and _id = " + id;
        db.execSQL(updateSQL);
    }

    public ChatRecord getLatestPushMessage() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ChatRecord record = null;
        // Ordering by _id descending with limit 1 picks the most recently inserted push. The title
        // goes into nickname and the content into lastMessage, so the result reads like a
        // conversation row. Returns null when the user has no push rows.
        Cursor cursor = db.rawQuery("select * from message_push where info_belong = " + WXApplication.getInstance().getUserId() + " order by _id desc limit 1", null);
        int count = cursor.getCount();
        if (count != 0) {
            while (cursor.moveToNext()) {
                record = new ChatRecord();
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                record.setNickname(title);
                record.setTime(time);
                record.setLastMessage(content);
            }
        }
        cursor.close();
        return record;
    }

    public int getPushMessageCount() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Counts rows by loading them into a cursor and reading getCount. The result is scoped to
        // the current user.
        Cursor cursor = db.rawQuery("select * from message_push where info_belong = " + WXApplication.getInstance().getUserId(), null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Pages of up to 10 rows are returned oldest first. Pass -1 for the newest page, then the
     * smallest rowId seen to get older ones. Example: with _id 1 to 25, the first call reads 25
     * down to 16 and returns 16..25; a call with atId 16 returns 6..15.
     */
    public ArrayList<PushMessage> getPushMessages(int atId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<PushMessage> records = new ArrayList<>();
        String selectSQL = "";
        if (atId == -1) {
            selectSQL = "select * from message_push where info_belong = " + WXApplication.getInstance().getUserId() + " order by _id desc limit 10";
        } else {
            // atId is quoted, but _id has integer affinity, so SQLite turns the literal into a
            // number and compares numerically.
            selectSQL = "select * from message_push where _id < '" + atId + "' and info_belong = " + WXApplication.getInstance().getUserId() + " order by _id desc limit 10";
        }
        Cursor cursor = db.rawQuery(selectSQL, null);
        int count = cursor.getCount();

        if (count != 0) {
            while (cursor.moveToNext()) {
                PushMessage message = new PushMessage();
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                // _id is the local row key and becomes rowId, the value callers pass back as atId.
                // id is the push's own id column.
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int unitId = cursor.getInt(cursor.getColumnIndex("unitId"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                message.setTime(time);
                message.setRowId(_id);
                message.setContent(content);
                message.setType(type);
                message.setTitle(title);
                message.setId(id);
                message.setUnitId(unitId);
                records.add(message);
            }
        }
        cursor.close();
        // The query read newest first, and reversing puts the page into chronological order.
        Collections.reverse(records);
        return records;
    }

    public void saveMessage(ChatMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // ismine is written as 1 for own messages and 2 for others. getMessagesBySession treats
        // any value other than 1 as not mine.
        cv.put("type", message.getType());
        cv.put("body", message.getBody());
        cv.put("time", message.getTime());
        cv.put("message_id", message.getMessageId());
        cv.put("state", message.getState());
        cv.put("info_belong", WXApplication.getInstance().getUserId());
        if (message.isMine())
            cv.put("ismine", 1);
        else
            cv.put("ismine", 2);
        cv.put("message_user", message.getMessageUser());
        cv.put("type", message.getType());
        cv.put("relation", message.getRelation());
        // Only type 2 messages store a duration, and getMessagesBySession reads it back only for
        // that type.
        if (message.getType() == 2) {
            cv.put("duration", message.getDuration());
        }
        int state = message.getState();

        // Whether a conversation row exists for this peer decides the path. If it does, the row's
        // preview and status are updated; if not, a new ChatRecord is prepared.
        boolean hasSession = hasSession(message.getRelation());
        if (hasSession) {
            if (message.getType() == 2) {
                // Type 2 messages show the fixed voice-message label as the preview text instead
                // of their body.
                updateSession(message.getMessageId(), state, "语音消息", message.getRelation(), message.getTime());
            } else
                updateSession(message.getMessageId(), state, message.getBody(), message.getRelation(), message.getTime());
        } else {
            Log.d("xxx", "else");
            // The session is not inserted here. It is filled with the preview, time, status,
            // message id and peer uuid, then handed on through SendCallback.
            final ChatRecord session = new ChatRecord();
            if (message.getType() == 2) {
                if (session != null) {
                    session.setLastMessage("语音消息");
                    session.setTime(message.getTime());
                    session.setStatus(state);
                    session.setId(message.getMessageId());
                    session.setUuid(message.getRelation());
                }
            } else {
                if (session != null) {
                    session.setLastMessage(message.getBody());
                    session.setTime(message.getTime());
                    session.setStatus(state);
                    session.setId(message.getMessageId());
                    session.setUuid(message.getRelation());
                }
            }
            Log.d("xxx", "getSessionId");
            //获取sessionId
            WXApplication.getInstance().checkLoginSync(new SendCallback(this, session, message));
            Log.d("xxx", "getSessionId_end");
        }
        // The message row is inserted after the conversation step on both paths. The message is
        // kept even when no conversation row exists yet.
        db.insert("message", "user_id", cv);
    }

    public void deleteMessage(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches on message_id alone, without info_belong, so every row with that id is removed
        // whatever account owns it.
        String updateSQL = "delete from message where message_id = ?;";
        db.execSQL(updateSQL, new Object[]{id});
    }

    /**
     * Works in two modes. A non-empty time with non-null content updates time, preview, id and
     * status. Time "" with null content updates only status and id. For example, updateSession(id,
     * 3, null, uuid, "") sets status 3 and id. Other combinations, such as a null time, change
     * nothing.
     */
    public void updateSession(String id, int state, String message_content,
                              String uuid, String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String updateSQL = "";
        if (time != null && !time.equals("") && message_content != null) {
            updateSQL = "update message_list set time = ?"
                    + ",last_message = ?,id = ?,status = " + state + " where uuid = ?"
                    + " and info_belong = " + WXApplication.getInstance().getUserId() + ";";
            db.execSQL(updateSQL, new Object[]{time, message_content, id, uuid});
        } else if ("".equals(time) && message_content == null) {
            updateSQL = "update message_list set status = " + state + ",id = ? where uuid = ?" +
                    " and info_belong = " + WXApplication.getInstance().getUserId() + ";";
            db.execSQL(updateSQL, new Object[]{id, uuid});
        }
    }

    /**
     * Returns true when at least one message_list row exists for this uuid under the current user.
     */
    public boolean hasSession(String uuid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = {uuid};
        boolean isTrue = false;
        Cursor cursor = db.rawQuery(" select * from message_list where uuid = ?"
                + " and info_belong = " + WXApplication.getInstance().getUserId(), args);
        int recordCount = cursor.getCount();
        if (recordCount == 0) {
            isTrue = false;
            cursor.close();
        } else {
            cursor.close();
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * Does nothing if any argument is null. The update matches uuid only, so conversation rows for
     * that peer under every account get the new image and nickname.
     */
    public void updateSessionProfile(String uuid, String userPhoto, String sessionNickName) {
        if (uuid != null && userPhoto != null && sessionNickName != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("img", userPhoto);
            cv.put("nickname", sessionNickName);
            db.update("message_list", cv, "uuid = ?", new String[]{uuid});
        }
    }

    /**
     * Inserts only when the current user has no row for this uuid, so calling it twice keeps one
     * row. A null or empty id leaves the column NULL. Any exception is printed and swallowed, and
     * the caller gets no failure signal.
     */
    public void insertSession(ChatRecord session) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] args = {session.getUuid()};

            Cursor cursor = db.rawQuery(" select * from message_list where uuid = ?"
                    + " and info_belong = " + WXApplication.getInstance().getUserId(), args);
            int recordCount = cursor.getCount();
            if (recordCount == 0) {
                ContentValues cv = new ContentValues();
                if (session.getId() != null && !session.getId().equals(""))
                    cv.put("id", session.getId());
                cv.put("nickname", session.getNickname());
                cv.put("img", session.getImg());
                cv.put("time", session.getTime());
                cv.put("last_message", session.getLastMessage());
                cv.put("uuid", session.getUuid());
                cv.put("status", session.getStatus());
                cv.put("info_belong", WXApplication.getInstance().getUserId());
                cv.put("user_id", session.getUserId());
                db.insert("message_list", "user_id", cv);
                // Code 9 is posted to WXApplication's handlers only when a row was actually added.
                WXApplication.getInstance().sendMessageToHandlers(9, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the conversation row and then every message whose relation is this uuid, both for
     * the current user only.
     */
    public void deleteSession(String uuid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String updateSQL = "";
        updateSQL = "delete from message_list where uuid = ?"
                + " and info_belong = " + WXApplication.getInstance().getUserId() + ";";
        db.execSQL(updateSQL, new Object[]{uuid});
        updateSQL = "delete from message where relation = ?"
                + " and info_belong = " + WXApplication.getInstance().getUserId() + ";";
        db.execSQL(updateSQL, new Object[]{uuid});
    }

    /**
     * Returns "" when no row matches. If several rows match, the loop keeps the nickname of the
     * last one.
     */
    public String getSessionNickname(String uuid) {
        String nickname = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(" select nickname from message_list" +
                " where info_belong = " + WXApplication.getInstance().getUserId() + " and uuid = ?", new String[]{String.valueOf(uuid)});
        while (cursor.moveToNext()) {
            nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        }
        cursor.close();
        return nickname;
    }

    /**
     * Returns null when no row matches. Only nickname and img are loaded; the other ChatRecord
     * fields stay unset.
     */
    public ChatRecord getSession(String uuid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ChatRecord record = null;
        Cursor cursor = db.rawQuery(" select nickname,img from message_list" +
                " where info_belong = " + WXApplication.getInstance().getUserId() + " and uuid = ?", new String[]{String.valueOf(uuid)});
        while (cursor.moveToNext()) {
            record = new ChatRecord();
            String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            String img = cursor.getString(cursor.getColumnIndex("img"));
            record.setNickname(nickname);
            record.setImg(img);
        }
        cursor.close();
        return record;
    }

    public ArrayList<ChatRecord> getSessions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<ChatRecord> records = new ArrayList<>();
        // time is a varchar, so "order by time desc" sorts by string comparison of the stored time
        // text.
        Cursor cursor = db.rawQuery(" select * from message_list where info_belong = " + WXApplication.getInstance().getUserId() + " order by time desc", null);
        while (cursor.moveToNext()) {
            ChatRecord session = new ChatRecord();
            session.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            session.setImg(cursor.getString(cursor.getColumnIndex("img")));
            session.setTime(cursor.getString(cursor.getColumnIndex("time")));
            session.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
            session.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            session.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
            session.setId(cursor.getString(cursor.getColumnIndex("id")));
            session.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")));
            records.add(session);
        }
        cursor.close();
        return records;
    }

    /**
     * Matches on message_id across all accounts and sets the state given.
     */
    public void updateMessageState(String message_id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        db.update("message", cv, "message_id = ?", new String[]{message_id});
    }

    /**
     * Same as updateMessageState with the state fixed at 0.
     */
    public void resetMessageState(String message_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("state", 0);
        db.update("message", cv, "message_id = ?", new String[]{message_id});
    }

    /**
     * A null or empty uuid returns an empty list before any query runs. Paging works like
     * getPushMessages: atId -1 gives the newest 10, and a rowId gives the 10 below it; each page
     * is returned oldest first.
     */
    public ArrayList<ChatMessage> getMessagesBySession(String uuid, int atId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<ChatMessage> messages = new ArrayList<>();
        if (uuid == null || uuid.equals("")) {
            return messages;
        }
        String selectSQL = "";
        if (atId == -1) {
            selectSQL = "select * from message where relation = ?" +
                    " and info_belong = " + WXApplication.getInstance().getUserId() + " order by _id desc limit 10";
        } else {
            selectSQL = "select * from message where _id < '" + atId + "' and relation = ?"
                    + " and info_belong = " + WXApplication.getInstance().getUserId() + " order by _id desc limit 10";
        }
        Cursor cursor = db.rawQuery(selectSQL, new String[]{uuid});
        int count = cursor.getCount();

        if (count != 0) {
            while (cursor.moveToNext()) {
                ChatMessage message = new ChatMessage();
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                if (type == 2) {
                    message.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                }

                message.setType(type);
                message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                message.setTime(cursor.getString(cursor.getColumnIndex("time")));
                if (cursor.getInt(cursor.getColumnIndex("ismine")) == 1)
                    message.setMine(true);
                else message.setMine(false);
                message.setMessageUser(cursor.getString(cursor.getColumnIndex("message_user")));
                // rowId is the local _id, the value a caller passes back as atId to load the page
                // before this one.
                message.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                message.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
                message.setState(cursor.getInt(cursor.getColumnIndex("state")));

                messages.add(message);
            }
        }
        cursor.close();
        Collections.reverse(messages);
        return messages;
    }
}
