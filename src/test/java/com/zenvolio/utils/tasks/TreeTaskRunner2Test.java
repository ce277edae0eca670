/*
 * Checks TreeTaskRunner2 walking a tree of TreeTask2 steps. Each step's success or failure picks
 * the next step, the listener hears before and after every step, and at the end the runner reports
 * finishing, then completing as a Task.
 */
package com.zenvolio.utils.tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TreeTaskRunner2Test {
    private final List<String> steps = new ArrayList<String>();

    /** Succeeds or fails inside start, or later when told to. */
    private class Step extends TreeTask2 {
        final String name;
        final Boolean succeedAtStart;

        Step(String name, Boolean succeedAtStart) {
            this.name = name;
            this.succeedAtStart = succeedAtStart;
        }

        @Override
        public void start() {
            // With a null flag the step stays running until the test calls notifyTaskFail, which
            // shows the runner waits for an outcome that comes later.
            if (succeedAtStart == null) return;
            if (succeedAtStart) notifyTaskSuccess();
            else notifyTaskFail();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void followsTheBranchesAndFinishesOnce() {
        Step first = new Step("first", true);
        Step later = new Step("later", null);
        Step rescue = new Step("rescue", true);
        // first succeeds, so its fail branch must never start. later fails, so rescue runs instead
        // of later's success branch.
        first.onSuccess(later).onFail(new Step("never", true));
        later.onSuccess(new Step("never", true)).onFail(rescue);
        TreeTaskRunner2 runner = new TreeTaskRunner2(first);
        runner.setTaskRunnerListener(new TreeTaskRunner2.TaskRunnerListener() {
            @Override
            public void onBeforeTaskStarted(TreeTask2 task) {
                steps.add("before " + task);
            }

            @Override
            public void onTaskFinished(TreeTask2 task) {
                steps.add("finished " + task);
            }

            @Override
            public void onRunnerFinished() {
                steps.add("runner finished");
            }
        });
        runner.setOnTaskListener(new Task.TaskListener() {
            @Override
            public void onComplete(Task task) {
                steps.add("runner complete");
            }

            @Override
            public void onCancel(Task task) {
                steps.add("runner cancelled");
            }
        });
        runner.start();
        // start returns while later is still pending, so nothing past "before later" has happened
        // yet.
        assertEquals(Arrays.asList("before first", "finished first", "before later"), steps);
        later.notifyTaskFail();
        // rescue has no branches, so the runner finishes after it. "runner finished" from the
        // runner listener comes before "runner complete" from the Task listener, and each appears
        // once.
        assertEquals(Arrays.asList("before first", "finished first", "before later", "finished later",
                "before rescue", "finished rescue", "runner finished", "runner complete"), steps);
    }
}
