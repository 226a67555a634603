/*
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), which bundles ffmpeg for
 * Android. It runs the machine's ffmpeg through ffmpeg.FfmpegRunner. The command array starts with
 * the program name "ffmpeg", as the callers pass it. Events come on the main thread: progress,
 * then finish on exit 0, cancel when a signal stopped ffmpeg, error otherwise. Disposing the
 * subscriber stops ffmpeg.
 */
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import ffmpeg.FfmpegRunner;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.CancellationException;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** true logs ffmpeg's output. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Emits {percent, time in ms} progress pairs; see RxFFmpegSubscriber. */
    public Flowable<long[]> runCommandRxJava(String[] command) {
        Handler main = new Handler(Looper.getMainLooper());
        return Flowable.<long[]>create(emitter -> {
            FfmpegRunner runner = new FfmpegRunner(Arrays.asList(command).subList(1, command.length), debug);
            emitter.setCancellable(runner::kill);
            int code = runner.run((percent, timeMs) -> emitter.onNext(new long[]{percent, timeMs}));
            if (code == 0) {
                emitter.onComplete();
            } else if (code == FfmpegRunner.CANCEL) {
                emitter.tryOnError(new CancellationException());
            } else {
                emitter.tryOnError(new RuntimeException(runner.getLastLine()));
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post));
    }
}
