/*
 * Receives start, progress, result and error events from a decode, and reports cancellation.
 */
package app.audio;

/**
 * 音频解析回调
 */
public interface DecodeCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onProgress(int percent);

    boolean isCancelled();

    void onError(String message);
}
