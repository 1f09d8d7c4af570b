/*
 * Links a finished task to a continuation and settles a TaskCompletionSource with the outcome.
 * onComplete schedules a ContinuationRunner on the executor with this object and the task. The
 * failure, success and cancel callbacks settle taskSource with an exception, a result or
 * cancellation.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class ContinuationResultListener<TResult, TContinuationResult>
    implements TaskContinuationListener<TContinuationResult>, FailureHandler, CancelHandler, TaskCompletionHandler
{
    private final Executor executor;
    /**
     * Package-visible, so a ContinuationRunner, which is given this object, can reach it and
     * taskSource directly.
     */
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinuationResultListener(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation,
        TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.taskSource.setResult(result);
    }

    @Override
    public final void onCancel() {
        this.taskSource.setCancelled();
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(new ContinuationRunner(this, task));
    }
}
