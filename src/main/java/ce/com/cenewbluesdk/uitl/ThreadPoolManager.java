/*
 * Runs submitted Runnables on one shared ThreadPoolExecutor, which the single ThreadPoolManager
 * instance builds when getInstance is first called. The pool keeps one core thread per available
 * processor, grows to twice that, and lets idle extra threads end after 60 seconds. Waiting work
 * sits in a bounded queue. A task that finds both the queue and the pool full is dropped, and each
 * submission logs the active, pool and queue counts.
 */
package ce.com.cenewbluesdk.uitl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    /**
     * 获取CPU的数目
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 核心池Size
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    /**
     * 最大池Size(最多只能创建 CPU数目 * 2个线程)
     */
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    /**
     * KeepAlive 60 秒
     */
    private static final int KEEP_ALIVE_SECONDS = 60;
    /**
     * 声明线程池
     */
    private static ExecutorService THREAD_POOL_EXECUTOR;
    /**
     * 线程池工作队列
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>(CORE_POOL_SIZE);
    /**
     * DefaultThreadFactory
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MangoTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * 线程池执行拒绝策略，被拒绝的任务直接丢弃
     */
    private static class RejectedHandler implements RejectedExecutionHandler {

        /**
         * The method body is empty, so a rejected task is neither run nor reported to the caller
         * of execute.
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }

    /**
     * 私有构造方法
     */
    private ThreadPoolManager() {
        initThreadPool();
    }

    /**
     * Holder的对象初始化实例
     */
    private static class Holder {
        /**
         * Created when getInstance first touches Holder, and the JVM initialises a class once, so
         * concurrent first callers all get the same instance.
         */
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    /**
     * 单例获取对象(线程安全：线程互斥)
     */
    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        // Capacity example on 4 processors: tasks 1–4 each start a core thread and tasks 5–8 wait
        // in the queue of 4. Tasks 9–12 start extra threads, up to 8. A 13th task that arrives
        // while all of these are busy goes to RejectedHandler and is lost.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                sPoolWorkQueue,
                sThreadFactory,
                new RejectedHandler()
        ) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
                Logger.e("ActiveCount=" + getActiveCount());
                Logger.e("PoolSize=" + getPoolSize());
                Logger.e("Queue=" + getQueue().size());
            }
        };
    }

    /**
     * 执行异步任务
     */
    public void execute(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
