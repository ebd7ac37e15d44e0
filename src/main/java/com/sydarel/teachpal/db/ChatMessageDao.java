/*
 * Static helpers read and write chat messages in the tbi_chat table through one lazily opened
 * writable database held in a static field. Each Context-taking method opens that database on its
 * first use via openDatabase, so any context passed after that first call is ignored; insertUsing
 * takes a caller-supplied database and leaves the field alone. Reads walk a Cursor, map columns by
 * position into ChatMessage objects, and return null rather than an empty list when nothing
 * matches. The per-contact operations (count, mark read, delete) match a message whether the
 * contact is its sender or its receiver.
 */
package com.sydarel.teachpal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydarel.teachpal.db.domain.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息数据访问类。
 */
public class ChatMessageDao {
    /**
     * Shared by every Context-taking method; null until the first of them opens it.
     */
    private static SQLiteDatabase database;

    /**
     * 返回与某人未阅读的消息数量。
     *
     * @param context 上下文
     * @param userId  发送方或接收方的用户ID
     * @return 查询结果数量。
     */
    public static int countUnread(Context context, String userId) {
        int result = 0;
        // A null or empty id skips the query, so the method returns 0.
        if (!TextUtils.isEmpty(userId)) {
            if (database == null) {
                openDatabase(context);
            }
            // The same id is bound to both placeholders, so unread messages sent by the contact
            // and sent to the contact are counted together.
            Cursor cursor = database.rawQuery(
                    "select count(*) from tbi_chat where (fromid=? or toid=?) and isread=0",
                    new String[]{
                            userId,
                            userId
                    });
            // A count(*) query returns exactly one row, so the first row is read without checking
            // the move result.
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
        }
        return result;
    }

    /**
     * 返回按userid分组的聊天消息，按时间做降序排序。
     *
     * @param context 上下文
     * @return 查询结果，没有记录时为null
     */
    public static List<ChatMessage> getRecentMessages(Context context) {
        // Stays null until a row is read, so callers get null, not an empty list, when the table
        // has no rows.
        List<ChatMessage> results = null;
        if (database == null) {
            openDatabase(context);
        }
        // Grouping by userid yields one row per conversation partner, and the outer ORDER BY sorts
        // those rows newest first.
        Cursor cursor = database.rawQuery("SELECT * from tbi_chat group by userid" + " ORDER BY time DESC", null);
        while (cursor.moveToNext()) {
            // Column indexes assume the table order _id, fromid, toid, subject, body, time,
            // isread, userid; reordering the schema breaks every read below.
            int id = cursor.getInt(0);
            String fromId = cursor.getString(1);
            String toId = cursor.getString(2);
            String subject = cursor.getString(3);
            String body = cursor.getString(4);
            String time = cursor.getString(5);
            int isread = cursor.getInt(6);
            String userId = cursor.getString(7);
            // The stored flag becomes true only when it equals 1; any other value reads as unread.
            ChatMessage item = new ChatMessage(id, fromId, toId, subject, body, time, isread == 1, userId);

            if (results == null) {
                results = new ArrayList<>();
            }
            results.add(item);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return results;
    }

    /**
     * 获取两个用户之间的聊天消息，不指定排序。
     *
     * @param context    上下文
     * @param fromUserId 当前用户
     * @param toUserId   对方用户
     * @return 查询结果
     */
    public static List<ChatMessage> getConversation(Context context, String fromUserId, String toUserId) {
        List<ChatMessage> results = null;

        // Both ids must be non-empty; otherwise no query runs and null is returned.
        if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(toUserId)) {
            if (database == null) {
                openDatabase(context);
            }
            // Each IN list holds both users, so messages in either direction match: with users A
            // and B, rows A→B and B→A are both returned. No order clause is given, so rows come
            // back in whatever order SQLite yields.
            Cursor cursor = database.query("tbi_chat", null, "fromid in(?, ?) and toid in(?, ?) ", new String[]{
                    fromUserId,
                    toUserId,
                    fromUserId,
                    toUserId
            }, null, null, null);

            while (cursor.moveToNext()) {
                // Same positional column mapping as getRecentMessages; a schema reorder must be
                // matched here too.
                int id = cursor.getInt(0);
                String fromId = cursor.getString(1);
                String toId = cursor.getString(2);
                String subject = cursor.getString(3);
                String body = cursor.getString(4);
                String time = cursor.getString(5);
                int isread = cursor.getInt(6);
                String userId = cursor.getString(7);
                ChatMessage item =
                        new ChatMessage(
                                id,
                                fromId,
                                toId,
                                subject,
                                body,
                                time,
                                isread == 1,
                                userId);
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(item);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 添加新的聊天消息。
     *
     * @param context 上下文
     * @param message 消息内容
     * @return 插入是否成功
     */
    public static boolean insert(Context context, ChatMessage message) {
        boolean result = false;
        // A null message is ignored and reported as a failed insert.
        if (message != null) {
            if (database == null) {
                openDatabase(context);
            }
            ContentValues values = new ContentValues();
            values.put("fromid", message.getFromId());
            values.put("toid", message.getToId());
            values.put("body", message.getBody());
            values.put("subject", message.getSubject());
            values.put("userid", message.getUserId());
            values.put("time", message.getTime());
            // The flag is written as 1 or 0 so that the readers' isread == 1 test gives the same
            // boolean back.
            values.put("isread", message.isRead() ? 1 : 0);
            // No _id value is supplied. SQLiteDatabase.insert returns -1 on error, which is the
            // only case reported as failure.
            long id = database.insert("tbi_chat", null, values);

            if (id != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 添加新的聊天消息。
     *
     * @param db      数据库
     * @param message 消息内容
     * @return 插入是否成功
     */
    public static boolean insertUsing(SQLiteDatabase db, ChatMessage message) {
        boolean result = false;
        // Same column mapping as insert, but the row goes through the given database handle, so
        // the shared field is never opened; a null message or null db returns false.
        if (message != null && db != null) {
            ContentValues values = new ContentValues();
            values.put("fromid", message.getFromId());
            values.put("toid", message.getToId());
            values.put("body", message.getBody());
            values.put("subject", message.getSubject());
            values.put("userid", message.getUserId());
            values.put("time", message.getTime());
            values.put("isread", message.isRead() ? 1 : 0);
            long id = db.insert("tbi_chat", null, values);

            if (id != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 将与某人的所有未读消息标记为已读。
     *
     * @param context 上下文
     * @param userId  发送方或接收方的用户ID
     * @return 更新的记录数量
     */
    public static int markAsRead(Context context, String userId) {
        int result = 0;
        // An empty id returns 0 without touching the table.
        if (!TextUtils.isEmpty(userId)) {
            if (database == null) {
                openDatabase(context);
            }
            ContentValues values = new ContentValues();
            values.put("isread", 1);
            // Only rows still unread are changed, so the count is the number newly marked: a
            // second call right after the first returns 0.
            result = database.update("tbi_chat", values, " (fromid=? or toid=?) and isread=0 ", new String[]{
                    userId,
                    userId
            });
        }
        return result;
    }

    /**
     * 获取两个用户之间的聊天消息，按时间做降序排序。
     *
     * @param context    上下文
     * @param fromUserId 当前用户
     * @param toUserId   对方用户
     * @return 查询结果
     */
    public static List<ChatMessage> getConversationDesc(Context context, String fromUserId, String toUserId) {
        List<ChatMessage> results = null;
        if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(toUserId)) {
            if (database == null) {
                openDatabase(context);
            }
            // Same two-way match as getConversation, but ordered by time with the newest message
            // first.
            Cursor cursor = database.query("tbi_chat", null, "fromid in(?, ?) and toid in(?, ?) ", new String[]{
                    fromUserId,
                    toUserId,
                    fromUserId,
                    toUserId
            }, null, null, "time DESC");

            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String fromId = cursor.getString(1);
                String toId = cursor.getString(2);
                String subject = cursor.getString(3);
                String body = cursor.getString(4);
                String time = cursor.getString(5);
                int isread = cursor.getInt(6);
                String userId = cursor.getString(7);
                ChatMessage item =
                        new ChatMessage(
                                id,
                                fromId,
                                toId,
                                subject,
                                body,
                                time,
                                isread == 1,
                                userId);
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(item);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 删除所有与某人的聊天记录。
     *
     * @param context  上下文
     * @param username 发送方或接收方的用户名
     * @return 是否删除成功
     */
    public static boolean deleteConversation(Context context, String username) {
        boolean success = false;
        if (!TextUtils.isEmpty(username)) {
            if (database == null) {
                openDatabase(context);
            }
            // The name is compared against both fromid and toid, so the contact's sent and
            // received messages are removed together.
            int result = database.delete("tbi_chat", "fromid=? or toid=? ", new String[]{
                    username,
                    username
            });
            // Success means at least one row was deleted; a contact with no messages yields false
            // even though nothing failed.
            if (result != 0) {
                success = true;
            }
        }
        return success;
    }

    /**
     * 删除所有的聊天记录。
     *
     * @param context 上下文
     * @return 是否删除成功
     */
    public static boolean deleteAll(Context context) {
        if (database == null) {
            openDatabase(context);
        }

        // A null where clause deletes every row; an already empty table yields false.
        return (database.delete("tbi_chat", null, null) != 0);
    }


    private static void openDatabase(Context context) {
        // The re-check means that if the field is already set when this is called, no second
        // helper or handle is created.
        if (database == null) {
            database = new ChatDatabaseHelper(context).getWritableDatabase();
        }
    }
}
