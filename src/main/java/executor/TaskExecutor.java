/*
 * Runs background tasks on a shared cached thread pool. Its threads are all named "baodian-task"
 * and are daemons.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务执行器：任务在共享的后台线程上运行（守护线程，不阻止进程退出）。
 */
public class TaskExecutor {

    /**
     * A cached pool starts a new thread whenever no idle one is free, so tasks do not wait on one
     * another. Threads left idle are reclaimed after a while.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "baodian-task");
            // Daemon threads let the process exit even while tasks are still running.
            t.setDaemon(true);
            return t;
        }
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
