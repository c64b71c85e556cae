package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services tasks: hears that a task completed.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
