package subscriber;

import d7.f_2;

import g7.b_2;

import java.util.concurrent.atomic.AtomicReference;

import pb.c_2;

public abstract class AbstractSubscriber<T> implements f_2<T>, b_2 {

    public final AtomicReference<c_2> upstream = new AtomicReference<c_2>();

    @Override
    public final void onSubscribe(c_2 s) {
        // 仅在首次设置上游订阅成功时开始请求
        if (r7.c_2.c(this.upstream, s, this.getClass())) {
            this.onStart();
        }
    }

    public void onStart() {
        // Default demand is unbounded; subclasses override onStart to request less.
        request(Long.MAX_VALUE);
    }

    public final void request(long n) {
        // upstream stays null until onSubscribe stores it, so an earlier call throws
        // NullPointerException.
        upstream.get().request(n);
    }

    public final void cancel() {
        dispose();
    }

    @Override
    public final void dispose() {
        q7.b_2.a(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == q7.b_2.CANCELLED;
    }
}
