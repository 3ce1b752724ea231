/*
 * When run, builds a j0 from the dispatcher's context and pushData, then passes it to the
 * dispatcher's executor.
 */
package app.ui.support;

class PushDispatchTask implements Runnable {

    final PushDispatcher dispatcher;

    PushDispatchTask(PushDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        com.xiaomi.push.j0 task = new com.xiaomi.push.j0(this.dispatcher.context, this.dispatcher.pushData);
        this.dispatcher.executor.execute(task);
    }
}
