/*
 * Manages the app's "fuhuishun" SQLite database, schema version 106, through one lazily created
 * helper that keeps a single writable handle. The wrappers around delete, update, insert, batch
 * insert and raw query all use that handle. onCreate builds the message table t_xg_message and the
 * area table. onUpgrade drops both tables, recreates them and resets the stored area version to 0.
 */
package com.pelralia.fuhuishun.engines_and_services.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.utils.AppPreferences;

import java.util.List;

public class MessageDbHelper extends SQLiteOpenHelper {
    private static MessageDbHelper instance=null;
    private SQLiteDatabase database;
    private MessageDbHelper(Context context){
        // Raising 106 makes the next open run onUpgrade, which drops every stored message and area
        // row.
        super(context,"fuhuishun",null,106);
        // Opening here means onCreate or onUpgrade runs during the first getInstance call.
        database=getWritableDatabase();
    }


    public static MessageDbHelper getInstance(){
        if(instance==null){
            Myapplication application=Myapplication.getInstance();
            // Built on the application context, so the helper and its open database stay valid
            // beyond any single activity.
            instance=new MessageDbHelper(application);
        }
        return  instance ;
    }

    /**
     * Only the schema methods use this name; the data methods take the table from their caller.
     */
    private final String tableName="t_xg_message";

    public void delete(String table,String whereClause,String[] whereArgs) {
        // The row counts from delete, update and insert are discarded, so callers cannot tell
        // whether anything changed.
        database.delete(table,whereClause,whereArgs);
    }
    public void update(String table,ContentValues values,String whereClause, String[] whereArgs) {
        database.update(table,values,whereClause,whereArgs);
    }
    public void insert(String table,ContentValues values) {
        database.insert(table,null,values);
    }

    /**
     * All-or-nothing batch insert: the loop stops at the first insert that returns -1 and skips
     * setTransactionSuccessful, so endTransaction rolls back every earlier row. For example, with
     * three values where the second fails, ret becomes false and none are kept. An empty list
     * commits nothing and returns true.
     */
    public boolean insertAll(String table,List<ContentValues> values){
        boolean ret=true;
        try{
            database.beginTransaction();
            for(ContentValues value:values){
                if(database.insert(table,null,value)<0){
                    ret=false;
                    break;
                }
            }
            if(ret){
                database.setTransactionSuccessful();
            }
        }catch (Exception e){
            e.printStackTrace();
            // The early return still runs the finally block, so the open transaction ends and
            // rolls back.
            return false;
        }finally {
            try{
                if(database!=null){
                    database.endTransaction();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    public Cursor query(String sql,String[] strings){
        // Returns a live cursor that the caller must close, as loadMessages does.
        return database.rawQuery(sql,strings);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb=new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName).append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("username TEXT,")
                .append("content TEXT,")
                .append("data TEXT,")
                .append("time TEXT,")
                .append("msg_type INTEGER,")
                .append("url TEXT,")
                .append("receive_time BIGINT,")
                .append("is_read INTEGER").append(");");
        db.execSQL(sb.toString());
        StringBuilder sb2=new StringBuilder();
        sb2.append("create table area(")
                .append("_id integer primary key autoincrement,")
                .append("strId varchar,")
                .append("aId varchar,")
                .append("name varchar,")
                .append("pId varchar,")
                .append("timestamp long")
                .append(");");
        db.execSQL(sb2.toString());
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the old tables, losing their data, so that onCreate can recreate them with the
        // current columns.
        db.execSQL("DROP TABLE IF EXISTS "+tableName);
        db.execSQL("drop table if exists area");
        onCreate(db);
        // The stored area version is set back to 0 to match the now empty area table.
        new AppPreferences(Myapplication.getInstance()).setAreaVersion(0f);
    }
}
