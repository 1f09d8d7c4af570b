/*
 * Relays a task's cancellation to a CancelHandler on the given executor. onComplete ignores tasks
 * that are not cancelled, and schedules a CancelNotifier only while the handler is still set; the
 * notifier reads the handler again under this object's lock.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CancelListener<TResult> implements TaskCompletionHandler<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    CancelHandler listener;

    public CancelListener(Executor executor, CancelHandler listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCancelled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }

            this.executor.execute(new CancelNotifier(this));
        }
    }
}
