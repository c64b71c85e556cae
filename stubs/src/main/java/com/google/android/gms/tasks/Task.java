package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services tasks: a completed task, with its result or its failure.
 * Listeners are called on the main thread.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The result, or the failure thrown as the given type (wrapped in an IllegalStateException when it
     * is of another type).
     */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // Other failures become an IllegalStateException here, while the library wraps them in a
        // RuntimeExecutionException.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
