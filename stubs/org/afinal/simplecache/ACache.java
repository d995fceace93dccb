// Replacement for afinal's ACache, written for this app's calls: serializable objects kept on disk.
package org.afinal.simplecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache in the app's cache dir ("ACache"): one file a key, holding the
 * serialized object. Survives restarts; "clear cache" in the settings empties it.
 */
public class ACache {

    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The app's cache. */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /** Stores value under key, replacing what was there. */
    public synchronized void put(String key, Serializable value) {
        // No size or count limit is kept in this stub; afinal's ACache evicts the least recently
        // used files past its limits.
        dir.mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            file(key).delete();
        } finally {
            close(out);
        }
    }

    /** The object stored under key, or null if none (or it cannot be read back). */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Drops key; true if something was stored. */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        try {
            // Files are named by the URL-encoded key here; afinal names them by the key's hash
            // code.
            return new File(dir, java.net.URLEncoder.encode(key, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
