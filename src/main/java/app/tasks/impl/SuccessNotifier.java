/*
 * Executor job that holds its owner's lock and passes the task's result to onSuccess of the
 * owner's listener, skipping the call when that listener is null.
 */
package app.tasks.impl;

final class SuccessNotifier implements Runnable {
    final SuccessHandler owner;
    final Task task;

    SuccessNotifier(SuccessHandler owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(task.getResult());
            }
        }
    }
}
