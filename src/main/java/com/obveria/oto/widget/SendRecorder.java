/*
 * AmrRecorder subclass whose only change is where the voice recording is saved.
 */
package com.obveria.oto.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.zcx.android.widget.recorder.AmrRecorder;

import com.obveria.oto.app.O2OApplication;

/**
 * 发送语音工具类
 *
 */
public class SendRecorder extends AmrRecorder {

    public SendRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns one fixed file in the application's default voice folder, so every recording uses
     * the same path.
     */
    @Override
    public String configureFilePath() {
        return O2OApplication.DEFAULT_VOICE_FOLDER + "/youzhi_voice_temp.amr";
    }
}
