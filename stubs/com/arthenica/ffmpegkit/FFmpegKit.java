/*
 * Stand-in for ffmpeg-kit's FFmpegKit (com.arthenica.ffmpegkit), which bundles ffmpeg for Android.
 * executeWithArgumentsAsync runs the machine's ffmpeg with the given arguments, each passed as it
 * is, through ffmpeg.FfmpegRunner on a thread of its own; the callback gets the finished session on
 * that thread.
 */
package com.arthenica.ffmpegkit;

import java.util.Arrays;

public class FFmpegKit {

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(Arrays.asList(arguments));
        new Thread(() -> {
            session.run();
            completeCallback.apply(session);
        }).start();
        return session;
    }
}
