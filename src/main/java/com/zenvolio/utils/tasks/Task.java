package com.zenvolio.utils.tasks;

/**
 * A unit of work that tells its listener once it has completed or been cancelled.
 */
public abstract class Task {
  private TaskListener taskListener;

  public abstract void start();

  public void setOnTaskListener(TaskListener taskListener) {
    this.taskListener = taskListener;
  }

  protected void completeTask() {
    if (taskListener != null) {
      taskListener.onComplete(this);
    }
  }

  protected void cancelTask() {
    if (taskListener != null) {
      taskListener.onCancel(this);
    }
  }

  public interface TaskListener {
    void onComplete(Task task);

    void onCancel(Task task);
  }
}
