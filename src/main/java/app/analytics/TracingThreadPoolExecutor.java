/*
 * Thread pool that passes each Runnable through zzdg.zza().zza before queuing it.
 * AbstractExecutorService.submit hands its task to execute, so tasks given to submit are wrapped
 * as well.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.zzdg;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TracingThreadPoolExecutor extends ThreadPoolExecutor {
    @Override
    public final void execute(Runnable runnable) {
        super.execute(zzdg.zza().zza(runnable));
    }

    public TracingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, (BlockingQueue<Runnable>) workQueue);
    }
}
