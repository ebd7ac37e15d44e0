/*
 * Collects preference changes as strings in memory and hands them to a PrefsStore as a CommitTask
 * when committed. Every put stores the value's string form, so the original type is lost. clear
 * and remove only set a flag or record a key until the task runs. The constructor copies the
 * store's contents so the task can skip values that did not change.
 */
package com.sydarel.teachpal.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 偏好设置编辑器，更改先暂存在内存中，提交时交给存储执行。
 * NOTE: putStringSet没有实现。
 */
public class PrefsEditor implements SharedPreferences.Editor {
    /**
     * Values here are never null: typed puts store a string form, and a null string goes to
     * removedKeys instead.
     */
    HashMap<String, String> pendingValues = new HashMap<>();
    /**
     * A list, so removing a key twice records it twice; the store's remove is then called twice.
     */
    ArrayList<String> removedKeys = new ArrayList<>();
    boolean cleared = false;
    /**
     * Copied once at construction; later changes to the store are not reflected.
     */
    Map<String, String> original = new HashMap<>();
    PrefsStore store;

    /**
     * @param store 此偏好设置编辑器操作的数据的存储。
     */
    protected PrefsEditor(PrefsStore store) {
        this.store = store;
        original.putAll(store.getAll());
    }

    /**
     * 创建提交任务并交给存储执行。
     */
    public void schedule() {
        CommitTask task = new CommitTask(this);
        // Whether the task runs at once or later is decided by store.submit.
        store.submit(task);
    }

    /**
     * 把另一个SharedPreferences中所有非空的值以字符串形式加入待写入的值。
     */
    public void importFrom(SharedPreferences sp) {
        Map<String, ?> values = sp.getAll();

        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();

            // Null keys and values are skipped; the rest are turned into strings, so an Integer 5
            // becomes "5" and a Boolean true becomes "true".
            if ((key != null) && (val != null)) {
                pendingValues.put(key, "" + val);
            }
        }
    }

    @Override
    public void apply() {
        // apply and commit behave the same here: both schedule the commit task.
        commit();
    }

    @Override
    public SharedPreferences.Editor clear() {
        cleared = true;
        return this;
    }

    @Override
    public boolean commit() {
        try {
            // true only means scheduling did not throw, not that the store finished writing.
            schedule();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // Stored as text: putBoolean(k, true) gives "true", putFloat(k, 1.5f) gives "1.5".
        pendingValues.put(key, "" + value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        pendingValues.put(key, "" + value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        pendingValues.put(key, "" + value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        pendingValues.put(key, "" + value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A null string is treated as removing the key.
        if (value == null) {
            remove(key);
        } else {
            pendingValues.put(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Any pending value for the key is kept; CommitTask removes keys before writing values, so
        // remove("a") with putString("a", "x") in either order leaves "a" as "x".
        removedKeys.add(key);
        return this;
    }
}
