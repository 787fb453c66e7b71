/*
 * Defines the local SQLite schema for chat storage: contact profiles, single chat messages, one
 * row per conversation, push notifications and a block list. Every table has an info_belong
 * column, which WXContentProvide fills with the logged-in user id and filters on, so several
 * accounts can share one file. The constructor opens "weixiao.db" at version 2. onCreate builds
 * all five tables, and onUpgrade adds the id column to message_list for files created before
 * version 2.
 */
package com.rendadex.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" turns each statement into a no-op when the table is already present, so
        // running onCreate again (the default branch of onUpgrade does this) keeps the existing
        // rows.
        db.execSQL("create table if not exists contacts_info"
                + "(user_id integer primary key," + "info_belong integer,"
                + "type integer," + "nickname varchar," + "sex String,"
                + "school varchar," + "age integer," + "img varchar,"
                + "signature varchar)");
        // The autoincrement _id only ever grows, and WXContentProvide pages message history with
        // "_id < atId". The relation column holds the peer uuid that links a message to its
        // conversation.
        db.execSQL("create table if not exists message"
                + "(_id integer primary key autoincrement," + "user integer,"
                + "info_belong integer," + "state integer," + "status integer,"
                + "ismine integer," + "user_id integer," + "message_id varchar,"
                + "type integer," + "img varchar," + "body varchar,"
                + "time varchar," + "message_user varchar," + "duration varchar,"
                + "relation varchar)");
        // The id column is declared here for new installs. onUpgrade adds the same column to files
        // created at version 1, so both paths end with the same shape.
        db.execSQL("create table if not exists message_list"
                + "(_id integer primary key autoincrement," + "user_id integer,"
                + "user integer," + "uuid varchar," + "status integer,"
                + "id varchar,"
                + "info_belong integer," + "nickname varchar," + "sex String,"
                + "school varchar," + "age integer," + "img varchar,"
                + "signature varchar, " + "last_message varchar, time varchar)");
        db.execSQL("create table if not exists message_push"
                + "(_id integer primary key autoincrement," + "title varchar,"
                + "content varchar," + "time varchar,"
                + "info_belong integer," + "id integer," + "unitId integer," + "type integer)");
        db.execSQL("create table if not exists black_list"
                + "(_id integer primary key autoincrement," + "uuid varchar,"
                + "info_belong integer)");

    }

    public DbHelper(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file and calls
        // onUpgrade when the stored one is lower. The value must match the case handled there.
        super(context, "weixiao.db", null, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        assert i1 == 2;
        switch (i1) {
            case 2:
                db.execSQL("alter table 'message_list' add 'id' varchar");
                break;
            default:
                onCreate(db);
        }

    }

}
