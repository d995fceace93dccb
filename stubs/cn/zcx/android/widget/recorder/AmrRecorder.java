// Replacement for the zcx widget library's AmrRecorder, written for this app's calls: a voice recorder stand-in that writes a small silent AMR file.
package cn.zcx.android.widget.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Voice recorder stand-in. Holding the bound button "records": on release it writes a valid
 * AMR-NB file of silent frames (20 ms each) as long as the press at configureFilePath().
 * Presses under a second are too short; recording stops by itself after 60 seconds. Once a
 * clip exists, taps on the button play, pause and continue it; deteteRecord() drops it.
 * The view itself shows only the seconds while recording (it may lie over the button).
 */
public class AmrRecorder extends TextView {

    /** What the screen hears from the recorder. */
    public interface OnVoiceRecordListener {
        /** Recording started; player is the one that will play the clip (the screen releases it). */
        void onVoiceBeginRecord(MediaPlayer player);

        void onVoiceRecordSuccess(String filePath);

        /** The press was too short; nothing was kept. */
        void onVoiceShort();

        void onVoicePlay();

        void onVoivePlayFinish();

        void onVoicePause();

        void onVoiceContinue();
    }

    private static final long MIN_MILLIS = 1000;
    private static final long MAX_MILLIS = 60000;
    /** One AMR-NB NO_DATA frame (type 15, quality bit set): 20 ms of silence. */
    private static final byte SILENT_FRAME = 0x7C;

    private OnVoiceRecordListener listener;
    private MediaPlayer player;
    private long startedAt = -1;
    private String recordPath;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (startedAt < 0) {
                return;
            }
            long ms = SystemClock.uptimeMillis() - startedAt;
            if (ms >= MAX_MILLIS) {
                stopRecord();
            } else {
                setText(ms / 1000 + "''");
                postDelayed(this, 1000);
            }
        }
    };

    public AmrRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The file the clip is written to; subclasses name it. */
    public String configureFilePath() {
        return new File(getContext().getCacheDir(), "voice_temp.amr").getAbsolutePath();
    }

    public void setOnVoiceRecordSuccessListener(OnVoiceRecordListener listener) {
        this.listener = listener;
    }

    /** Makes button the record (press and hold) and play/pause (tap) control. */
    public void bindingView(ImageView button) {
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (recordPath == null) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        startRecord();
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        stopRecord();
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    togglePlay();
                }
                return true;
            }
        });
    }

    /** Stops playback and deletes the clip, so the next press records again. */
    public void deteteRecord() {
        if (player != null && (player.isPlaying() || paused)) {
            player.stop();
        }
        paused = false;
        if (recordPath != null) {
            new File(recordPath).delete();
            recordPath = null;
        }
        setText("");
    }

    private void startRecord() {
        if (player == null) {
            player = new MediaPlayer();
        }
        startedAt = SystemClock.uptimeMillis();
        setText("0''");
        postDelayed(tick, 1000);
        if (listener != null) {
            listener.onVoiceBeginRecord(player);
        }
    }

    private void stopRecord() {
        if (startedAt < 0) {
            return;
        }
        long ms = Math.min(MAX_MILLIS, SystemClock.uptimeMillis() - startedAt);
        startedAt = -1;
        removeCallbacks(tick);
        if (ms < MIN_MILLIS) {
            setText("");
            if (listener != null) {
                listener.onVoiceShort();
            }
            return;
        }
        String path = configureFilePath();
        if (!writeSilence(path, ms)) {
            setText("");
            if (listener != null) {
                listener.onVoiceShort();
            }
            return;
        }
        recordPath = path;
        setText("");
        if (listener != null) {
            listener.onVoiceRecordSuccess(path);
        }
    }

    private void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
            paused = true;
            if (listener != null) {
                listener.onVoicePause();
            }
        } else if (paused) {
            player.start();
            paused = false;
            if (listener != null) {
                listener.onVoiceContinue();
            }
        } else {
            if (listener != null) {
                listener.onVoicePlay();
            }
            AmrSoundMeter.playMusic(player, recordPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    paused = false;
                    if (listener != null) {
                        listener.onVoivePlayFinish();
                    }
                }
            });
        }
    }

    /** Writes the AMR header and one silent frame per 20 ms. */
    private static boolean writeSilence(String path, long ms) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            byte[] frames = new byte[(int) (ms / 20)];
            java.util.Arrays.fill(frames, SILENT_FRAME);
            FileOutputStream out = new FileOutputStream(file);
            out.write(AmrSoundMeter.AMR_HEADER);
            out.write(frames);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
