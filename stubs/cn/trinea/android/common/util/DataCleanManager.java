// Replacement for trinea's DataCleanManager, written for this app's calls: clears the app's caches.
package cn.trinea.android.common.util;

import android.content.Context;

import java.io.File;

/**
 * Deletes cached files: the app's internal and external cache dirs plus the folders the caller
 * names. The folders themselves stay, only their contents go.
 */
public class DataCleanManager {

    /** Clears the app's cache dirs and the given folders; returns the number of bytes freed. */
    public static long cleanSafetyCache(Context context, String... folders) {
        long freed = clean(context.getCacheDir());
        freed += clean(context.getExternalCacheDir());
        if (folders != null) {
            for (String folder : folders) {
                if (folder != null) {
                    freed += clean(new File(folder));
                }
            }
        }
        return freed;
    }

    /** Deletes everything below dir and returns the bytes of the files removed. */
    private static long clean(File dir) {
        long size = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                size += clean(f);
            } else {
                size += f.length();
            }
            f.delete();
        }
        return size;
    }
}
