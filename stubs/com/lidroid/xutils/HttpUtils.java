// Replacement for xUtils' HttpUtils, written for this app's calls: downloads a file on a thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads over HttpURLConnection on its own thread and answers on the main thread. */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. The bytes go to target + ".tmp" first and are renamed when
     * complete, so target exists only whole. With autoResume a left-over ".tmp" is continued
     * with a Range request. autoRename (naming the file after the server's) is not supported:
     * the file is always written to target.
     */
    public void download(final String url, final String target, final boolean autoResume,
            boolean autoRename, final RequestCallBack<File> callBack) {
        // Each call starts a bare thread and returns nothing. xUtils' download returns an
        // HttpHandler that can cancel the transfer and reports onStart and onLoading progress;
        // this stub calls neither.
        new Thread("download") {
            @Override
            public void run() {
                final File file = new File(target);
                File tmp = new File(target + ".tmp");
                HttpURLConnection conn = null;
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long have = autoResume && tmp.isFile() ? tmp.length() : 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    final int code = conn.getResponseCode();
                    if (code == 416 && have > 0) {
                        // the left-over part is already the whole file
                    } else if (code == 200 || code == 206) {
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(tmp, code == 206);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                    } else {
                        throw new HttpException(code, "HTTP " + code + " " + conn.getResponseMessage(), null);
                    }
                    file.delete();
                    if (!tmp.renameTo(file)) {
                        throw new HttpException(0, "cannot write " + target, null);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(code, file));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e
                            : new HttpException(0, e.toString(), e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
