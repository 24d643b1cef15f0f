/*
 * Runs background work on one shared thread pool sized from the processor count, and offers a
 * serial lane that runs tasks one at a time, in submission order, on that same pool. Only the
 * constructor, reached through getInstance, builds the pool and stores it in the static executor
 * field. The serial lane reads that field when it starts a task, so getInstance must have run
 * before any serial task is submitted.
 */
package app.optional.voice;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final String TAG = "Processor";
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    //核心线程核心数量 = Max(机器核心数-2,1)
    private static final int CORE_POOL_SIZE = Math.max(1, CPU_COUNT - 2);
    //线程池最大线程数量 = 机器核心数+1
    private static final int MAX_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Threads beyond the core count start only once these 128 slots are full; past that, with
     * every thread busy, the pool's default policy rejects the task with an exception.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(128);
    public static Executor executor;
    public static Executor serialExecutor = new SerialExecutor();
    private static volatile TaskExecutor instance;

    private TaskExecutor() {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                taskQueue);
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
        executor = threadPool;
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public synchronized void executeSerially(Runnable r) {
        serialExecutor.execute(r);
    }

    static class SerialExecutor implements Executor {//共用线程池，但是SerialExecutor是多加一层做串行
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        private SerialExecutor() {
        }

        @Override
        public synchronized void execute(final Runnable task) {
            // Each task is wrapped so that, whether it returns or throws, finishing it starts the
            // next queued one.
            tasks.offer(() -> {
                try {
                    task.run();
                } finally {
                    scheduleNext();
                }
            });
            // A null active means nothing is running, so this task starts at once; otherwise the
            // running chain reaches it in turn.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }

}
