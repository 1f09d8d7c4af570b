/*
 * Executor job that holds the owner's lock, reads the failed task's exception and hands it to the
 * FailureHandler if one is still set.
 */
package app.tasks.impl;

final class FailureNotifier implements Runnable {
    final FailureListener owner;
    final Task task;

    FailureNotifier(FailureListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                FailureHandler handler = this.owner.listener;
                // FailureListener schedules this job only for tasks that are neither successful
                // nor cancelled.
                Exception exception = task.getException();
                com.google.android.gms.common.internal.n.i(exception);
                handler.onFailure(exception);
            }
        }
    }
}
