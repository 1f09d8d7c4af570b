/*
 * Executor job that holds the owner's lock and passes the finished task to the owner's
 * CompleteHandler, unless that handler has become null.
 */
package app.tasks.impl;

final class CompleteNotifier implements Runnable {
    final CompleteListener owner;
    final Task task;

    CompleteNotifier(CompleteListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete(task);
            }
        }
    }
}
