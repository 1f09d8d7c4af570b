/*
 * Relays only failures to a FailureHandler on the given executor. A task counts as failed when it
 * is neither successful nor cancelled, so a cancelled task never reaches this handler.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureListener<TResult> implements TaskCompletionHandler<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    FailureHandler listener;

    public FailureListener(Executor executor, FailureHandler listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() && !task.isCancelled()) {
            synchronized (lock) {
                if (this.listener == null) {
                    return;
                }
            }

            // Scheduled outside the lock; FailureNotifier repeats the null check before calling
            // out.
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
