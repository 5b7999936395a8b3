/*
 * Reads, saves and marks inbox messages read in table t_xg_message, scoping every query, insert
 * and update to the username in AppPreferences. Each method fetches the shared MessageDbHelper
 * singleton, so the database opens on first use. loadMessages maps rows through toMessage, and
 * markRead relies on the _id that toMessage copied into the message.
 */
package com.pelralia.fuhuishun.engines_and_services.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private AppPreferences userPrefs;

    public MessageDao(){
        Myapplication application=Myapplication.getInstance();
        // The preferences object is created once, but getUsername is called on every operation.
        userPrefs=new AppPreferences(application);
    }

    /**
     * Copies the cursor's current row; each named column must exist, which SELECT * on
     * t_xg_message provides. The table's data column is not mapped.
     */
    private InboxMessage toMessage(Cursor c){
        InboxMessage message = new InboxMessage();
        message.setId(c.getInt(c.getColumnIndex("_id")));
        String body = c.getString(c.getColumnIndex("content"));
        message.setContent(body);
        int msgType =  c.getInt(c.getColumnIndex("msg_type"));
        message.setMsgType(msgType);
        String url = c.getString(c.getColumnIndex("url"));
        message.setUrl(url);
        long receiveTime = c.getLong(c.getColumnIndex("receive_time"));
        message.setReceiveTime(receiveTime);
        String time = c.getString(c.getColumnIndex("time"));
        message.setTime(time);
        int isRead = c.getInt(c.getColumnIndex("is_read"));
        message.setIsRead(isRead);
        return message;
    }



    public List<InboxMessage> loadMessages(){
        MessageDbHelper dbHelper=MessageDbHelper.getInstance();
        List<InboxMessage> list = new ArrayList<>();
        // Newest messages come first, ordered by the millisecond receive_time that save stores.
        String sql = "SELECT * FROM t_xg_message WHERE username=? ORDER BY receive_time DESC";
        Cursor c = dbHelper.query(sql, new String[]{userPrefs.getUsername()});
        // The cursor starts before the first row, so moveToNext visits every row; no matches gives
        // an empty list.
        while(c.moveToNext()){
            InboxMessage message = toMessage(c);
            list.add(message);
        }
        c.close();
        return list;
    }

    public void save(InboxMessage msg){
        MessageDbHelper dbHelper=MessageDbHelper.getInstance();
        ContentValues values = new ContentValues();
        // Tags the row with the current user so that loadMessages and markRead find it.
        values.put("username", userPrefs.getUsername());
        values.put("content", msg.getContent());
        values.put("msg_type", msg.getMsgType());
        values.put("url", msg.getUrl());
        // Stores the insert time instead of the message's own receiveTime, and every new row
        // starts unread.
        values.put("receive_time", System.currentTimeMillis());
        values.put("time", msg.getTime());
        values.put("is_read", 0);
        dbHelper.insert("t_xg_message", values);
    }

    public void markRead(InboxMessage message){
        MessageDbHelper dbHelper=MessageDbHelper.getInstance();
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        String where = "_id=? AND username=?";
        // The id is passed as a string argument. The username condition means a row owned by
        // another user is left unchanged.
        String[] whereArgs = new String[]{ message.getId()+"", userPrefs.getUsername() };
        dbHelper.update("t_xg_message", values, where, whereArgs);
    }
}
