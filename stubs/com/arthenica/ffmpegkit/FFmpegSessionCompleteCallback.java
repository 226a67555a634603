/*
 * Stand-in for ffmpeg-kit's FFmpegSessionCompleteCallback (com.arthenica.ffmpegkit): told when
 * a session started by FFmpegKit.executeWithArgumentsAsync has ended.
 */
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
