/*
 * Executor job that checks the listener's handler again under its lock and calls onCancel while
 * still holding that lock.
 */
package app.tasks.impl;

final class CancelNotifier implements Runnable {
    final CancelListener listener;

    CancelNotifier(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        synchronized (listener.lock) {
            if (listener.listener != null) {
                listener.listener.onCancel();
            }
        }
    }
}
