/*
 * Deletes, writes and reads text files under the app's external files directory by joining a
 * relative path onto that directory and passing the work to SdCardFileUtils. Every call needs
 * external storage to be mounted.
 */
package com.sydarel.teachpal;

import android.content.Context;

public class CacheFileUtils {

    public static boolean deleteCache(Context context, String path) {
        return SdCardFileUtils.deleteFile(buildPath(context, path));
    }

    public static boolean saveCache(Context context, String path, String content) {
        return SdCardFileUtils.writeFile(content, buildPath(context, path));
    }

    public static String getCache(Context context, String path) {
        return SdCardFileUtils.readFile(buildPath(context, path));
    }

    public static boolean overwriteCache(Context context, String path, String content) {
        // The delete result is ignored, so a missing file does not stop the write. Only the save
        // result is returned.
        deleteCache(context, path);
        return saveCache(context, path, content);
    }

    private static String buildPath(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(SdCardFileUtils.getExternalDir(context));
        // For the path "a/b.json" this gives "<external dir>/a/b.json".
        sb.append("/").append(path);
        return sb.toString();
    }

}
