/*
 * Abstract factory for executors, tasks and scheduling, plus a static helper that discovers
 * service providers. loadProviders finds candidates through ServiceLoader, or, when the Android
 * Application class can be loaded, by instantiating the listed classes reflectively. It then keeps
 * the candidates the filter accepts and returns them sorted in descending comparator order as a
 * read-only list, which is empty when nothing qualifies.
 */
package app.concurrent;

import app.sorting.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ConcurrencyFactory {
    public abstract ExecutorHandle getDefaultExecutor();
    public abstract ScheduledExecutorService getScheduledExecutor();
    public abstract com.google.firebase.concurrent.i_2 getMainExecutor();
    public abstract TaskHandle createTask(TaskBody taskBody, TaskOptions options);
    public abstract void execute(TaskRunnable runnable);
    public abstract void dispatch(DispatchTarget target, DispatchRequest request);
    public abstract void schedule(ScheduledTask task);
    public abstract ExecutorHandle createExecutor(ExecutorSpec spec);
    public abstract void shutdown();

    public static List loadProviders(Class serviceClass, List providerClasses, ClassLoader classLoader, ProviderFilter filter) {
        Iterable providers = null;
        try {
            // Passing false loads the class without initializing it; success leaves providers
            // null, so the reflective path below runs.
            Class.forName("android.app.Application", false, classLoader);
        } catch (Exception ignored) {
            // Not running on Android: discover providers through ServiceLoader
            ServiceLoader loader = ServiceLoader.load(serviceClass, classLoader);
            // hasNext forces a lookup through the given loader; if that finds nothing, loading
            // again without a loader uses the thread context class loader.
            providers = loader.iterator().hasNext() ? loader : ServiceLoader.load(serviceClass);
        }
        if (providers == null) {
            // On Android: instantiate the given provider classes directly
            ArrayList instances = new ArrayList();
            for (Class providerClass : (List<Class>) providerClasses) {
                Object instance = null;
                try {
                    // A listed class that is not a subtype of serviceClass throws
                    // ClassCastException here and is silently skipped. Any other failure, such as
                    // a missing public no-arg constructor, aborts the whole load with
                    // ServiceConfigurationError.
                    Class typed = providerClass.asSubclass(serviceClass);
                    instance = typed.getConstructor().newInstance();
                } catch (ClassCastException ignored) {
                } catch (Throwable t) {
                    throw new ServiceConfigurationError(String.format("Provider %s could not be instantiated %s", providerClass.getName(), t), t);
                }
                if (instance == null) continue;
                instances.add(instance);
            }
            providers = instances;
        }
        ArrayList filtered = new ArrayList();
        for (Object provider : providers) {
            if (!filter.accept(provider)) continue;
            filtered.add(provider);
        }
        // Sorting with the reversed SortComparator puts the highest-ranking provider first;
        // Collections.sort is stable, so ties keep discovery order.
        Collections.sort(filtered, Collections.reverseOrder(new SortComparator(filter, 4)));
        return Collections.unmodifiableList(filtered);
    }
}
