/*
 * Static helpers look up, add, update and wipe contacts in tbi_user_chat, opening the database
 * lazily into a static field of their own, separate from the message DAO's. Lookups by id,
 * username or uuid read only the first matching row, map columns 0 to 6 by position into a
 * ChatUser, and return null when nothing matches or the key is invalid. The insertUsing and
 * getUserByUsernameUsing methods work on a database handle the caller already holds and never open
 * the shared field. update is keyed by username, so it never rewrites that column.
 */
package com.sydarel.teachpal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.domain.ChatUser;

/**
 * 联系人信息数据访问类。
 */
public class ChatUserDao {
    /**
     * Null until the first Context-taking call; after that the passed context is no longer used.
     */
    private static SQLiteDatabase database;

    /**
     * 获取指定ID的用户。
     *
     * @param context 上下文
     * @param id      用户ID
     * @return 查询结果
     */
    public static ChatUser getUserById(Context context, int id) {
        ChatUser result = null;
        // A negative id returns null without a query; 0 is still looked up.
        if (id >= 0) {
            if (database == null) {
                openDatabase(context);
            }
            Cursor cursor = database.query("tbi_user_chat", null, "_id=? ", new String[]{id + ""}, null, null, null);

            // Only the first row is read; columns 1 to 6 are taken as uuid, username, name, jid,
            // email and icon in that order.
            if (cursor.moveToNext()) {
                String uuid = cursor.getString(1);
                String username = cursor.getString(2);
                String name = cursor.getString(3);
                String jid = cursor.getString(4);
                String email = cursor.getString(5);
                String icon = cursor.getString(6);
                result = new ChatUser(id, uuid, username, name, jid, email, icon);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取指定用户名的用户。
     *
     * @param context  上下文
     * @param username 用户登录名
     * @return 查询结果
     */
    public static ChatUser getUserByUsername(Context context, String username) {
        ChatUser result = null;
        if (!TextUtils.isEmpty(username)) {
            if (database == null) {
                openDatabase(context);
            }
            Cursor cursor = database
                    .query("tbi_user_chat", null, "username=? ", new String[]{username}, null, null, null);

            // Column 2 is not read because the username argument is what the row matched on.
            if (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String uuid = cursor.getString(1);
                String name = cursor.getString(3);
                String jid = cursor.getString(4);
                String email = cursor.getString(5);
                String icon = cursor.getString(6);
                result = new ChatUser(id, uuid, username, name, jid, email, icon);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取指定用户名的用户。
     *
     * @param db       数据库
     * @param username 用户登录名
     * @return 查询结果
     */
    public static ChatUser getUserByUsernameUsing(SQLiteDatabase db, String username) {
        ChatUser result = null;
        // A null db or empty username returns null without any query.
        if (!TextUtils.isEmpty(username) && db != null) {
            Cursor cursor = db.query("tbi_user_chat", null, "username=? ", new String[]{username}, null, null, null);
            if (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String uuid = cursor.getString(1);
                String name = cursor.getString(3);
                String jid = cursor.getString(4);
                String email = cursor.getString(5);
                String icon = cursor.getString(6);
                // Logs the found contact's name and jid through TeachPal.log before building the
                // result.
                TeachPal.log("name:" + name + " jid:" + jid);
                result = new ChatUser(id, uuid, username, name, jid, email, icon);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 删除所有的联系人。
     *
     * @param context 上下文
     * @return 是否删除成功
     */
    public static boolean deleteAll(Context context) {
        if (database == null) {
            openDatabase(context);
        }

        // True only when at least one contact row was removed; an empty table yields false.
        return (database.delete("tbi_user_chat", null, null) != 0);
    }

    /**
     * 添加新的联系人。
     *
     * @param context  上下文
     * @param chatUser 联系人
     * @return 添加是否成功
     */
    public static boolean insert(Context context, ChatUser chatUser) {
        if (database == null) {
            openDatabase(context);
        }
        ContentValues values = new ContentValues();
        // No _id is supplied, and a failed insert is reported through the -1 return value.
        values.put("uuid", chatUser.getUuid());
        values.put("username", chatUser.getUsername());
        values.put("name", chatUser.getName());
        values.put("jid", chatUser.getJid());
        values.put("email", chatUser.getEmail());
        values.put("icon", chatUser.getIcon());

        long id = database.insert("tbi_user_chat", null, values);

        return (id != -1);
    }

    /**
     * 添加新的联系人。
     *
     * @param db       数据库
     * @param chatUser 联系人
     * @return 添加是否成功
     */
    public static boolean insertUsing(SQLiteDatabase db, ChatUser chatUser) {
        boolean result = false;
        // A null db returns false without building any values.
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("uuid", chatUser.getUuid());
            values.put("username", chatUser.getUsername());
            values.put("name", chatUser.getName());
            values.put("jid", chatUser.getJid());
            values.put("email", chatUser.getEmail());
            values.put("icon", chatUser.getIcon());

            long id = db.insert("tbi_user_chat", null, values);
            if (id != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据唯一标识，获取联系人。
     *
     * @param context 上下文
     * @param uuid    系统唯一标识
     * @return 联系人
     */
    public static ChatUser getUserByUuid(Context context, String uuid) {
        ChatUser result = null;
        if (!TextUtils.isEmpty(uuid)) {
            if (database == null) {
                openDatabase(context);
            }
            Cursor cursor = database.query("tbi_user_chat", null, "uuid=? ", new String[]{uuid}, null, null, null);
            // Column 1 is not read because the uuid argument is what the row matched on.
            if (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String username = cursor.getString(2);
                String name = cursor.getString(3);
                String jid = cursor.getString(4);
                String email = cursor.getString(5);
                String icon = cursor.getString(6);
                result = new ChatUser(id, uuid, username, name, jid, email, icon);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private static void openDatabase(Context context) {
        // The re-check means that if the field is already set, the existing handle is kept.
        if (database == null) {
            database = new ChatDatabaseHelper(context).getWritableDatabase();
        }
    }

    /**
     * 按用户名更新联系人。
     *
     * @param context  上下文
     * @param chatUser 联系人
     * @return 更新是否成功
     */
    public static boolean update(Context context, ChatUser chatUser) {
        boolean result = true;
        if (database == null) {
            openDatabase(context);
        }
        ContentValues values = new ContentValues();
        // The username is not written: it is the match key, so this method cannot change a
        // contact's username.
        values.put("uuid", chatUser.getUuid());
        values.put("name", chatUser.getName());
        values.put("jid", chatUser.getJid());
        values.put("email", chatUser.getEmail());
        values.put("icon", chatUser.getIcon());

        // A username with no matching row updates 0 rows, and the method still returns true.
        int record =
                database.update("tbi_user_chat", values, "username=? ", new String[]{chatUser.getUsername()});
        if (record == -1) {
            result = false;
        }
        return result;
    }
}
