package app.ui.support;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app runs its work on. Socket writes, mouse commands and the USB channels each
 * get one thread of their own, so what is sent keeps its order.
 */
public final class SchedulerUtils {
    private static final Scheduler SEND = Schedulers.from(Executors.newSingleThreadExecutor());
    private static final Scheduler COMMAND = Schedulers.from(Executors.newSingleThreadExecutor());
    private static final Scheduler USB = Schedulers.from(Executors.newSingleThreadExecutor());

    private SchedulerUtils() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    /** Keyboard and mouse writes: one thread, so a key's down and up go out in order. */
    public static Scheduler ioScheduler() {
        return USB;
    }

    public static Scheduler background() {
        return Schedulers.io();
    }

    public static Scheduler scheduler() {
        return Schedulers.single();
    }

    public static Scheduler heartbeatScheduler() {
        return Schedulers.single();
    }

    public static Scheduler connectScheduler() {
        return Schedulers.newThread();
    }

    public static Scheduler sendScheduler() {
        return SEND;
    }

    public static Scheduler commandScheduler() {
        return COMMAND;
    }
}
