/*
 * Applies one editor's staged changes to its store in a fixed order: a pending clear first, then
 * each removal, then only the pending values that need writing. Values are filtered against the
 * snapshot the editor took when it was built, so a put that repeats a stored value is dropped
 * unless a clear or removal in the same batch erased that value first.
 */
package com.sydarel.teachpal.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交偏好设置更改的任务，
 * 将编辑器中暂存的所有更改一次性提交到存储。
 */
class CommitTask implements Runnable {
    /**
     * Read only when run, so the editor's staged collections are used as they stand at that
     * moment.
     */
    final PrefsEditor editor;

    CommitTask(PrefsEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Clearing first means the removals and puts in the same batch act on an empty store.
        if (editor.cleared) {
            editor.store.clear();
        }

        for (String removedKey : editor.removedKeys) {
            editor.store.remove(removedKey);
        }

        Map<String, String> updatedKeyValues = new HashMap<>();

        for (Map.Entry<String, String> changeEntry : editor.pendingValues.entrySet()) {
            String key = changeEntry.getKey();
            String value = changeEntry.getValue();
            String originValue = editor.original.get(key);

            // Example: the snapshot holds a="1"; putInt("a", 1) alone is skipped as unchanged, but
            // after remove("a") it is kept so the key is restored. A key absent from the snapshot
            // gives a null originValue and is written. value cannot be null, since putString turns
            // null into a removal.
            if (editor.cleared || editor.removedKeys.contains(key) || !value.equals(originValue)) {
                updatedKeyValues.put(key, value);
            }
        }

        // The filtered values go to the store in a single call.
        editor.store.applyChanges(updatedKeyValues);
    }

}
