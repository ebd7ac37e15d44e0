/*
 * Reads, writes and deletes whole text files by absolute path, and reports the app's external
 * files directory. Each file operation first checks that external storage is mounted, and logs and
 * fails when it is not. Checked I/O failures come back as false or as a null or partial string
 * rather than being thrown.
 */
package com.sydarel.teachpal;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SdCardFileUtils {
	
    private static final String TAG = SdCardFileUtils.class.getSimpleName();
    
    /**
     * 获取外部文件夹路径
     * context getFilesDir() 和 getCacheDir() 方法获取内部存储文件夹路径
     * 
     * @param context
     * @return
     */
    public static String getExternalDir(Context context) {
    	// Returns null for a null context, or when getExternalFilesDir has no directory to give.
    	String dir = null;
    	if(context != null) {
    		File file = context.getExternalFilesDir(null);
    		if(file != null) {
    			dir = file.getAbsolutePath();
    		}
    	}
        return dir;
    }

    /**
     * 判断SD卡是否已挂载且可用
     * 
     * @return
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * 删除文件
     * 
     * @param path 文件路径
     * @return
     */
    public static boolean deleteFile(String path) {
    	// Null and empty paths fail at once, and a path to a missing file also returns false.
    	if (path == null || TextUtils.isEmpty(path)) return false;
    	boolean flag = false;
    	// 判断SD卡是否可用
        if (!isSdCardMounted()) {
            Log.i(TAG, "SD卡不可用，保存失败");
        } else {
        	File file = new File(path);
        	if(file.exists()) {
        		flag = file.delete();
        	}
        }
        return flag;
    }

    /**
     * 向SD卡写入文件
     * 
     * @param content 需存入文件的内容
     * @param path 存入的路径（ 例如：/mnt/sdcard/） 
     * @return 
     */
    public static boolean writeFile(String content, String path) {
        boolean flag = false;
        // 判断SD卡是否可用
        if (!isSdCardMounted()) {
            Log.i(TAG, "SD卡不可用，保存失败");
        } else {
        	File file = new File(path);
            FileOutputStream fileOS = null;
            try {
                // FileOutputStream replaces any existing content, so the file ends up holding
                // exactly the given text.
                fileOS = new FileOutputStream(file);
				// getBytes uses the platform default charset, which matches the default-charset
				// reader in readFile.
				byte[] bytes = content.getBytes();
				fileOS.write(bytes);
				fileOS.close();
            } catch (FileNotFoundException e) {
            	Log.i(TAG, e.getMessage());
            	return flag;
            } catch (IOException e) {
            	return flag;
			}
            // True only when the open, write and close all finished without an exception.
            flag = true;
        }
        return flag;
    }
    
    /**
     * 读取文件
     * 
     * @param path 文件路径
     * @return
     */
	public static String readFile(String path) {
		// Stays null only when storage is not mounted. A missing or unreadable file gives whatever
		// text was read before the failure, which may be empty.
		String content = null;
		// 判断SD卡是否可用
		if (!isSdCardMounted()) {
			Log.i(TAG, "SD卡不可用，保存失败");
		} else {
			File file = new File(path);
			StringBuilder sb = new StringBuilder();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				String line = null;
				while ((line = br.readLine()) != null) {
					// readLine drops line endings and none are added back, so a file holding
					// "a\nb" is read back as "ab".
					sb.append(line);
				}
				br.close();
			} catch (FileNotFoundException e) {
				Log.i(TAG, e.getMessage());
			} catch (IOException e) {
				Log.i(TAG, e.getMessage());
			}
			content = sb.toString();
		}
		return content;
	}
    
}
