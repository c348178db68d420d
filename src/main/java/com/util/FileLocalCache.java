/*
 * Stores Java-serialized objects one per file, under a numbered type directory and a key, and
 * reads them back with an optional age limit taken from the file's last-modified time. Reads and
 * writes catch every exception and only log it.
 */
package com.util;

import com.activity.FlyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 * 提供序列化对象的本地文件缓存 服务类型 ：FileLocalCache
 * 对象存放在应用私有目录 files/cache<type>/<key> 中; 任何失败都只返回 null。
 */
public class FileLocalCache {

	private static File file(int type, String key) {
		File dir = new File(FlyApplication.context.getFilesDir(), "cache" + type);
		// Creates the type directory on each lookup, so a write to a new type needs no set-up.
		dir.mkdirs();
		return new File(dir, key);
	}

	public static Object getSerializableData(int type, String key) {
		return getSerializableData(type, key, Long.MAX_VALUE);
	}

	/**
	 * Null when the entry is missing, unreadable or older than maxAge milliseconds.
	 */
	public static Object getSerializableData(int type, String key, long maxAge) {
		try {
			File f = file(type, key);
			// With maxAge 60000, a file written 90 seconds ago returns null; the two-argument
			// overload passes Long.MAX_VALUE, so age never counts there.
			if (!f.exists() || System.currentTimeMillis() - f.lastModified() > maxAge) {
				return null;
			}
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.w("cache read failed: " + key, e);
			return null;
		}
	}

	public static void setSerializableData(int type, Serializable obj, String key) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(type, key)));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtil.w("cache write failed: " + key, e);
		}
	}
}
