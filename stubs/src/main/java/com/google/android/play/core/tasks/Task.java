// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
// The stand-in's tasks are finished when made: a listener added runs at once.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

    static <T> Task<T> done(final T result, final Exception failure) {
        return new Task<T>() {
            @Override
            public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
                if (failure == null) {
                    listener.onSuccess(result);
                }
                return this;
            }

            @Override
            public Task<T> addOnFailureListener(OnFailureListener listener) {
                if (failure != null) {
                    listener.onFailure(failure);
                }
                return this;
            }
        };
    }

    public static <T> Task<T> forResult(T result) {
        return done(result, null);
    }

    public static <T> Task<T> forFailure(Exception failure) {
        return done(null, failure);
    }
}
