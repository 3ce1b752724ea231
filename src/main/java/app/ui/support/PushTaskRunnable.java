/*
 * Adapts a push task to Runnable by calling the task's own run() when it is executed.
 */
package app.ui.support;

class PushTaskRunnable implements Runnable {
    final com.xiaomi.push.g0 task;

    PushTaskRunnable(PushTaskDispatcher owner, com.xiaomi.push.g0 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
