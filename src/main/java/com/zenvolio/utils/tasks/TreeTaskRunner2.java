/*
 * Runs a tree of TreeTask2 steps one at a time as a single Task. start runs the initial task. Each
 * time a task completes or is cancelled, the runner, as its listener, starts that task's success
 * or fail follow-up, and it ends through completeTask when there is none. For example, with
 * A.onSuccess(B).onFail(C), a failing A runs C, and if C then succeeds with no follow-up the
 * runner completes.
 */
package com.zenvolio.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class TreeTaskRunner2 extends Task implements Task.TaskListener {
  private static final String TAG = "TreeTaskRunner";
  private TreeTask2 initialTask;
  private TaskRunnerListener taskRunnerListener;

  public void setTaskRunnerListener(TaskRunnerListener taskRunnerListener) {
    this.taskRunnerListener = taskRunnerListener;
  }

  public TreeTaskRunner2(@NonNull TreeTask2 initialTask) {
    this.initialTask = initialTask;
  }

  @Override
  public void start() {
    runTask(initialTask);
    // Cleared after starting; later steps are reached only through the listener callbacks.
    initialTask = null;
  }

  private void runTask(TreeTask2 task) {
    // Set before start so a task that finishes at once still reports back to this runner.
    task.setOnTaskListener(this);
    if (taskRunnerListener != null) {
      taskRunnerListener.onBeforeTaskStarted(task);
    }
    Log.d(TAG, "start next task " + task);
    task.start();
  }

  @Override
  public void onComplete(@Nullable Task task) {
    if (task != null && task instanceof TreeTask2) {
      TreeTask2 treeTask = (TreeTask2) task;
      if(taskRunnerListener!=null){
        taskRunnerListener.onTaskFinished(treeTask);
      }
      Log.d(TAG, "task " + treeTask.getClass().getSimpleName() + " success.");
      prepareTask(treeTask.getSuccessTask());
    } else {
      // A null or non-TreeTask2 task has no follow-up to read, so the runner ends.
      completeTask();
    }
  }

  private void prepareTask(@Nullable TreeTask2 task) {
    if (task != null) {
      runTask(task);
    } else {
      completeTask();
    }
  }

  @Override
  public void onCancel(@Nullable Task task) {
    if (task != null && task instanceof TreeTask2) {
      TreeTask2 treeTask = (TreeTask2) task;
      if(taskRunnerListener!=null){
        taskRunnerListener.onTaskFinished(treeTask);
      }
      Log.d(TAG, "task " + treeTask.getClass().getSimpleName() + " failed.");
      prepareTask(treeTask.getFailTask());
    } else {
      completeTask();
    }
  }

  @Override
  protected void completeTask() {
    Log.d(TAG, "runner finished.");
    if(taskRunnerListener!=null){
      taskRunnerListener.onRunnerFinished();
    }
    // Cleared before super.completeTask so the listener hears nothing after onRunnerFinished.
    taskRunnerListener=null;
    super.completeTask();
  }

  public interface TaskRunnerListener {
    void onBeforeTaskStarted(@NonNull TreeTask2 task);

    void onTaskFinished(@NonNull TreeTask2 task);

    void onRunnerFinished();
  }

}
