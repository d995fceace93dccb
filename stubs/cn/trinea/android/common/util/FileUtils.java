// Replacement for trinea's FileUtils, written for this app's calls: folders and file names.
package cn.trinea.android.common.util;

import java.io.File;

/** File helpers. */
public class FileUtils {

    /** Creates the folder (and its parents); true if it exists afterwards. */
    public static boolean makeDirs(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        // Makes path itself a folder; trinea makes only a file path's parent folder.
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The part after the last '/', e.g. "a.amr" for "http://host/v/a.amr". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /** True if path names an existing plain file. */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
