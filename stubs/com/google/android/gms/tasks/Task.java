// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.tasks;

/**
 * A task that is already finished, with its result or its failure.
 */
public final class Task<TResult> {
  private final TResult mResult;
  private final Exception mException;

  private Task(TResult result, Exception exception) {
    mResult = result;
    mException = exception;
  }

  public static <TResult> Task<TResult> forResult(TResult result) {
    return new Task<>(result, null);
  }

  public static <TResult> Task<TResult> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  /** Throws the failure when it is of the type given. */
  public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
    if (exceptionType.isInstance(mException)) {
      throw exceptionType.cast(mException);
    }
    if (mException != null) {
      throw new IllegalStateException(mException);
    }
    return mResult;
  }
}
