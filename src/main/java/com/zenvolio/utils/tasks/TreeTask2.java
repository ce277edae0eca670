/*
 * A task that names one follow-up for success and one for failure, set by the chainable onSuccess
 * and onFail. TreeTaskRunner2 runs getSuccessTask after the task completes and getFailTask after
 * it is cancelled. notifyTaskSuccess completes the task and notifyTaskFail cancels it.
 */
package com.zenvolio.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class TreeTask2 extends Task {
  private static final String TAG = "TreeTask2";

  private TreeTask2 successTask;
  private TreeTask2 failTask;

  @NonNull
  public TreeTask2 onSuccess(@Nullable TreeTask2 successTask) {
    // Null ends this branch, and the runner then finishes.
    this.successTask = successTask;
    return this;
  }

  @NonNull
  public TreeTask2 onFail(@Nullable TreeTask2 failTask) {
    this.failTask = failTask;
    return this;
  }

  @Nullable
  TreeTask2 getSuccessTask() {
    return successTask;
  }

  @Nullable
  TreeTask2 getFailTask() {
    return failTask;
  }

  protected void notifyTaskSuccess() {
    completeTask();
  }

  protected void notifyTaskFail() {
    cancelTask();
  }

}
