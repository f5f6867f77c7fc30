/*
 * Links an ImageLoader2, held only weakly, to system memory callbacks and network state. Trim and
 * low-memory events pass the level to both caches in the loader's MemoryCacheHolder.
 * ensureNetworkMonitor creates one NetworkObserver on first use. It falls back to a no-op observer
 * when observing is off, no ConnectivityManager exists, the permission is missing or construction
 * throws. When any callback finds the loader collected, shutdown runs once. All methods
 * synchronize on the instance.
 */
package request;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;

import compat.ContextHelper;
import connectivity.ConnectivityObserver;
import loader.ImageLoader2;
import memory.MemoryCacheHolder;
import network.NoopNetworkObserver;
import observer.NetworkObserver;

public final class MemoryPressureListener implements ComponentCallbacks2 {
    public final WeakReference<ImageLoader2> callbackRef;
    public Context context;
    public NetworkObserver networkMonitor;
    public boolean isShutdown;
    public boolean isConnected;

    public MemoryPressureListener(ImageLoader2 callback) {
        this.callbackRef = new WeakReference<>(callback);
        // The listener assumes it is online until ensureNetworkMonitor reads the observer's state.
        this.isConnected = true;
    }

    public final synchronized void ensureNetworkMonitor() {
        ImageLoader2 callback = this.callbackRef.get();
        if (callback != null) {
            // Only the first call with a live loader builds an observer; later calls keep the
            // existing one.
            if (networkMonitor == null) {
                NetworkObserver observer;
                if (callback.options.networkObserverEnabled) {
                    Context ctx = callback.context;
                    ConnectivityManager cm = ContextHelper.getSystemService(ctx, ConnectivityManager.class);
                    // 0 is Android's PERMISSION_GRANTED value.
                    if (cm != null && ContextHelper.checkSelfPermission(ctx, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                        try {
                            observer = new ConnectivityObserver(cm, this);
                        } catch (Exception e) {
                            observer = new NoopNetworkObserver(8);
                        }
                    } else {
                        observer = new NoopNetworkObserver(8);
                    }
                } else {
                    observer = new NoopNetworkObserver(8);
                }
                networkMonitor = observer;
                isConnected = observer.isOnline();
            }
        } else {
            shutdown();
        }
    }

    public final synchronized void shutdown() {
        // The isShutdown flag makes repeat calls do nothing, so unregistering and stopping the
        // observer happen at most once.
        if (!isShutdown) {
            isShutdown = true;
            Context localContext = context;
            if (localContext != null) {
                localContext.unregisterComponentCallbacks(this);
            }
            NetworkObserver monitor = networkMonitor;
            if (monitor != null) {
                monitor.shutdown();
            }
            // Once the reference is cleared, later callbacks see null and take the shutdown path,
            // which returns at once.
            callbackRef.clear();
        }
    }

    @Override
    public final synchronized void onConfigurationChanged(Configuration configuration) {
        // Configuration changes need no other work here; the callback only serves to detect a
        // collected loader.
        if (callbackRef.get() == null) {
            shutdown();
        }
    }

    @Override
    public final synchronized void onLowMemory() {
        // Low memory is treated as the most severe trim level.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    @Override
    public final synchronized void onTrimMemory(int level) {
        ImageLoader2 callback = callbackRef.get();
        if (callback != null) {
            MemoryCacheHolder holder = callback.memoryCache.getValue();
            // A null holder means there are no caches to trim, and the call does nothing.
            if (holder != null) {
                holder.primaryCache.trimMemory(level);
                holder.secondaryCache.trimMemory(level);
            }
        } else {
            shutdown();
        }
    }
}
