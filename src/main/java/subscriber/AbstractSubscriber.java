/*
 * Base RxJava Flowable subscriber that keeps its upstream Subscription in an atomic reference and
 * accepts it only once. By default it then asks for unbounded demand. Cancelling or disposing
 * swaps in the cancelled marker, which isDisposed checks. request needs onSubscribe to have run
 * first.
 */
package subscriber;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public abstract class AbstractSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    public final AtomicReference<Subscription> upstream = new AtomicReference<Subscription>();

    @Override
    public final void onSubscribe(Subscription s) {
        // 仅在首次设置上游订阅成功时开始请求
        if (EndConsumerHelper.setOnce(this.upstream, s, this.getClass())) {
            this.onStart();
        }
    }

    public void onStart() {
        // Long.MAX_VALUE means unlimited demand; subclasses override onStart to request in smaller
        // batches.
        request(Long.MAX_VALUE);
    }

    public final void request(long n) {
        upstream.get().request(n);
    }

    public final void cancel() {
        dispose();
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == SubscriptionHelper.CANCELLED;
    }
}
