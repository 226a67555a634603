/*
 * Stand-in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg): turns the events of
 * RxFFmpegInvoke.runCommandRxJava into onProgress, onFinish, onCancel and onError. Its base is
 * the app's own subscriber.AbstractSubscriber (RxJava 2's DisposableSubscriber); dispose() stops
 * ffmpeg.
 */
package io.microshow.rxffmpeg;

import java.util.concurrent.CancellationException;

import subscriber.AbstractSubscriber;

public abstract class RxFFmpegSubscriber extends AbstractSubscriber<long[]> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(long[] progress) {
        onProgress((int) progress[0], progress[1]);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof CancellationException) {
            onCancel();
        } else {
            onError(t.getMessage());
        }
    }
}
