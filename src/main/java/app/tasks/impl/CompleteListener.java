/*
 * Hands every finished task, whatever its outcome, to a CompleteHandler on the given executor. A
 * null handler is detected under the lock before anything is scheduled, and the CompleteNotifier
 * checks again when it runs.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteListener<TResult> implements TaskCompletionHandler<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    CompleteHandler<TResult> listener;

    public CompleteListener(Executor executor, CompleteHandler<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        this.executor.execute(new CompleteNotifier(this, task));
    }
}
