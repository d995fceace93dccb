// Replacement for the zcx widget library's AmrSoundMeter, written for this app's calls: AMR length and playback.
package cn.zcx.android.widget.recorder;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Voice clip helpers: the length of an AMR file and playing a clip. */
public class AmrSoundMeter {

    /** AMR-NB storage header. */
    static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    /** Bytes of one AMR-NB frame (header byte included) by frame type; 0 = not allowed. */
    private static final int[] FRAME_SIZE = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};

    /**
     * The clip's length in whole seconds (rounded), counted from the AMR frames (20 ms each);
     * 0 for a missing file. A file that is no AMR is asked of MediaPlayer.
     */
    public static int getMp3Duration(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return 0;
        }
        long ms = amrMillis(file);
        if (ms < 0) {
            ms = playerMillis(path);
        }
        return (int) ((ms + 500) / 1000);
    }

    /** Plays path on player from the start; listener runs when it ends (or when it cannot play). */
    public static void playMusic(MediaPlayer player, String path, final MediaPlayer.OnCompletionListener listener) {
        try {
            player.reset();
            player.setDataSource(path);
            player.setOnCompletionListener(listener);
            player.prepare();
            player.start();
        } catch (final Exception e) {
            Log.w("AmrSoundMeter", "cannot play " + path + ": " + e);
            // reported after the caller has set up its playing state, like a clip that ended
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompletion(player);
                    }
                }
            });
        }
    }

    /** Milliseconds of an AMR-NB file, or -1 if it is not one. */
    static long amrMillis(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[AMR_HEADER.length];
            if (in.read(head) != head.length || !new String(head).equals(new String(AMR_HEADER))) {
                return -1;
            }
            long frames = 0;
            int b;
            while ((b = in.read()) != -1) {
                int size = FRAME_SIZE[(b >> 3) & 0x0f];
                if (size == 0) {
                    break;
                }
                in.skip(size - 1);
                frames++;
            }
            return frames * 20;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static long playerMillis(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return Math.max(0, player.getDuration());
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }
}
