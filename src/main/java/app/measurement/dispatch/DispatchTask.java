/*
 * Runs one of many deferred actions from a single Runnable. Constructors store an integer kind and
 * four untyped slots, and run() switches on kind and casts each slot to what that branch expects.
 * Several branches relay measurement work to a service client, either directly or by queuing
 * another task on it; kind 0, for example, builds a kind 4 task. Other branches answer a database
 * read, set a view's pivot, close a menu, deliver stream-close callbacks or release a shared
 * resource. The constructor used and the kind must match the branch's casts, or run() throws
 * ClassCastException.
 */
package app.measurement.dispatch;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.InternalHelpers;
import com.google.firebase.database.Query;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.SyncTree;
import com.google.firebase.database.core.utilities.DefaultRunLoop;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.Node;

import java.util.concurrent.atomic.AtomicReference;

import transform.PivotSpec;

// Runnable that performs one of several deferred actions, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Three constructors hard-code 4, 7 or 5, and the two general
     * constructors take the kind as an argument.
     */
    public final int kind;
    /**
     * The slots below hold different types for each kind, so a slot filled with the wrong type
     * fails only when run() executes.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object owner;

    // 4: Bundles an event through the service.
    public DispatchTask(ServiceClient client, zzbf zzbf, String str, zzdo zzdo) {
        this.kind = 4;
        this.payload = zzbf;
        this.extra = str;
        this.target = zzdo;
        this.owner = client;
    }


    // 7: View pivot update.
    public DispatchTask(View view, View view2, PivotSpec pivotSpec, expression.ExpressionResolver expressionResolver) {
        // run() sets the pivot of view2, which is held in payload, while view goes to target.
        this.kind = 7;
        this.target = view;
        this.payload = view2;
        this.extra = pivotSpec;
        this.owner = expressionResolver;
    }


    /**
     * Fills the AtomicReference in target with trigger URIs from the connected service and holds
     * its monitor for the whole attempt.
     */
    private final void fetchTriggerUris() {
        AtomicReference atomicReference = (AtomicReference) this.target;
        synchronized (atomicReference) {
            try {
                ServiceClient client = (ServiceClient) this.owner;
                MeasurementService service = client.service;
                if (service == null) {
                    client.zzj().errorLog.log("Failed to get trigger URIs; not connected to service");
                } else {
                    // extra supplies the request Bundle and payload the app info;
                    // onServiceCallDone() runs only after the call returns without an exception.
                    atomicReference.set(service.getTriggerUris((Bundle) this.extra, (zzo) this.payload));
                    ((ServiceClient) this.owner).onServiceCallDone();
                }
            } catch (RemoteException e) {
                ((ServiceClient) this.owner).zzj().errorLog.log("Failed to get trigger URIs; remote exception", e);
            } finally {
                // Wakes a thread waiting on the reference whether the call succeeded, the service
                // was missing or a RemoteException occurred; in the last two cases the reference
                // keeps its previous value.
                atomicReference.notify();
            }
        }
    }


    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ServiceClient client = Components.serviceClient(((AppMeasurementDynamiteService) this.owner).a);
                MeasurementUtils utils = client.utils();
                MeasurementRuntime runtime = (MeasurementRuntime) utils.host;
                int status = availability.ServiceAvailability.instance.checkAvailability(runtime.context, 12451000);
                zzdo receiver = (zzdo) this.target;
                // A status of 0 queues a kind 4 task carrying the event, the name and the
                // receiver, to be run through the client.
                if (status == 0) {
                    client.runOnService(new DispatchTask(client, (zzbf) this.payload, (String) this.extra, receiver));
                    return;
                }
                client.zzj().warnLog.log("Not bundling data. Service unavailable or out of date");
                // Any nonzero status still answers the receiver, with an empty array, so the
                // caller gets a reply either way.
                client.utils().sendBytes(receiver, new byte[0]);
                return;
            }
            case 1: {
                ServiceClient client = Components.serviceClient((MeasurementRuntime) ((RuntimeComponent) this.owner).host);
                // The app info is built here and passed into the queued ServiceTask. Kinds 1 and 2
                // differ in how they reach the client and in where the result goes: an
                // AtomicReference for kind 1, a zzdo receiver for kind 2.
                zzo appInfo = client.createAppInfo(false);
                AtomicReference atomicReference = (AtomicReference) this.target;
                client.runOnService(new ServiceTask(client, atomicReference, (String) this.extra, (String) this.payload, appInfo, 0));
                return;
            }
            case 2: {
                ServiceClient client = Components.serviceClient(((AppMeasurementDynamiteService) this.owner).a);
                zzo appInfo = client.createAppInfo(false);
                client.runOnService(new ServiceTask(client, (String) this.extra, (String) this.payload, appInfo, (zzdo) this.target));
                return;
            }
            case 3:
                this.fetchTriggerUris();
                return;
            case 4: {
                // bytes stays null unless bundleEvent returns. The finally block sends it in every
                // case, so a missing service or a RemoteException delivers null to the receiver.
                byte[] bytes = null;
                zzdo receiver = (zzdo) this.target;
                ServiceClient client = (ServiceClient) this.owner;
                try {
                    MeasurementService service = client.service;
                    if (service != null) {
                        bytes = service.bundleEvent((zzbf) this.payload, (String) this.extra);
                        client.onServiceCallDone();
                    } else {
                        client.zzj().errorLog.log("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e2) {
                    client.zzj().errorLog.log("Failed to send event to the service to bundle", e2);
                } finally {
                    client.utils().sendBytes(receiver, bytes);
                }
                return;
            }
            case 5: {
                EventReporter reporter = (EventReporter) this.owner;
                EventFactory factory = reporter.processor.eventFactory();
                EventProcessor processor = reporter.processor;
                ((clock.SystemClockSource) processor.zzb()).getClass();
                // Builds the event with origin "auto" and the current wall-clock time. target is
                // the event name, payload its parameters, and extra goes to logEvent.
                zzbf event = factory.createEvent((String) this.target, (Bundle) this.payload, "auto", System.currentTimeMillis(), false);
                com.google.android.gms.common.internal.A_2.j(event);
                processor.logEvent(event, (String) this.extra);
                return;
            }
            case 6:
                // Answers a one-shot read of the Query in target through the TaskCompletionSource
                // in payload.
                Repo repo = ((Repo) this.owner);
                QuerySpec spec = ((Query) this.target).getSpec();
                SyncTree syncTree = repo.serverSyncTree;
                Node serverValue = syncTree.getServerValue(spec);
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
                // A server value the sync tree already holds completes the task at once, with no
                // network request.
                if (serverValue != null) {
                    taskCompletionSource.setResult(InternalHelpers.createDataSnapshot(((Query) this.target).getRef(), IndexedNode.from(serverValue)));
                    return;
                }
                // Otherwise the query is activated and the persisted server cache is read. If that
                // cache exists, a task holding the source and the cached snapshot is scheduled
                // 3000 ms later.
                syncTree.setQueryActive(spec);
                final DataSnapshot persistenceServerCache = repo.serverSyncTree.persistenceServerCache((Query) this.target);
                if (persistenceServerCache.exists()) {
                    repo.scheduleDelayed(new callbacks.IndexedRunnable(18, taskCompletionSource, persistenceServerCache), 3000L);
                }
                // The wire request is always sent on this path. Its completion listener runs on
                // the run loop's executor and gets this task, the source, the cached snapshot, the
                // query and the Repo held in extra.
                repo.connection.get(((Query) this.target).getPath().asList(), spec.getParams().getWireProtocolParams()).addOnCompleteListener(((DefaultRunLoop) repo.ctx.getRunLoop()).getExecutorService(), new support.QueryCompleteListener(this, taskCompletionSource, persistenceServerCache, (Query) this.target, (Repo) this.extra));
                return;
            case 7: // View pivot update
                View childView = (View)this.payload;
                // Width and then height give the span each pivot expression is resolved against. X
                // and Y are computed independently from the PivotSpec through the resolver in
                // owner.
                float pivotX = support.GeoUtils.resolvePivot(childView, childView.getWidth(), ((PivotSpec)this.extra).pivotX, ((expression.ExpressionResolver)this.owner));
                childView.setPivotX(pivotX);
                float pivotY = support.GeoUtils.resolvePivot(childView, childView.getHeight(), ((PivotSpec)this.extra).pivotY, ((expression.ExpressionResolver)this.owner));
                childView.setPivotY(pivotY);
                return;
            case 8:
                menu.MenuInfo menuInfo = (menu.MenuInfo) this.target;
                // closeImmediately is set only around close(false) and reset right after, so the
                // flag is true only while this close runs.
                if (menuInfo != null) {
                    androidx.appcompat.widget.a1_2 hoverHandler = (androidx.appcompat.widget.a1_2) this.owner;
                    ((menu.MenuPopup) hoverHandler.c).closeImmediately = true;
                    menuInfo.menu.close(false);
                    ((menu.MenuPopup) hoverHandler.c).closeImmediately = false;
                }
                menu.MenuEntry item = (menu.MenuEntry) this.payload;
                // Only an enabled item with a submenu is acted on; any other item ends the task
                // after the optional close.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((menu.MenuModel) this.extra).performItemAction(item, null, 4);
                    return;
                }
                return;
            // Kinds 9 to 11 deliver the same triple to different receivers: status in target,
            // progress in payload and metadata in extra.
            case 9:
                ((transport.ClientStreamBase) this.owner).notifyClosed((rpc.CallStatus) this.target, (transport.StreamProgress) this.payload, (rpc.CallMetadata) this.extra);
                return;
            case 10:
                ((transport.ListenerDispatcher) this.owner).listener.closed((rpc.CallStatus) this.target, (transport.StreamProgress) this.payload, (rpc.CallMetadata) this.extra);
                return;
            case 11:
                transport.RetryingStream stream = (transport.RetryingStream) this.owner;
                // The flag is set before the listener is invoked, so it is already true while
                // closed() runs and stays true if closed() throws.
                stream.listenerClosed = true;
                stream.listener.closed((rpc.CallStatus) this.target, (transport.StreamProgress) this.payload, (rpc.CallMetadata) this.extra);
                return;
            default: {
                // Holds the registry's monitor for the check and the release. A resource whose
                // refCount is nonzero is left open.
                synchronized ((transport.SharedResourceRegistry) this.owner) {
                    if (((transport.SharedInstance) this.target).refCount == 0) {
                        try {
                            ((transport.SharedResource) this.payload).close(this.extra);
                        } finally {
                            ((transport.SharedResourceRegistry) this.owner).instances.remove((transport.SharedResource) this.payload);
                            // The finally block removes the resource even if close() throws. Once
                            // no instances remain, the release executor is shut down and set to
                            // null.
                            if (((transport.SharedResourceRegistry) this.owner).instances.isEmpty()) {
                                ((transport.SharedResourceRegistry) this.owner).releaseExecutor.shutdown();
                                ((transport.SharedResourceRegistry) this.owner).releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Arguments come in the order owner, target, payload, extra, with the kind last.
     */
    public DispatchTask(Object owner, Object target, Object payload, Object extra, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.owner = owner;
    }


    /**
     * String overload that takes extra before payload; kinds 1 and 2 read their two strings from
     * these slots in that order.
     */
    public DispatchTask(Object owner, Object target, String extra, String payload, int variant) {
        this.kind = variant;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.owner = owner;
    }

    // 5: Logs an event built from a bundle.
    public DispatchTask(EventReporter reporter, String extra, String eventName, Bundle params) {
        // eventName goes to target and params to payload, matching the casts in the kind 5 branch.
        this.kind = 5;
        this.extra = extra;
        this.target = eventName;
        this.payload = params;
        this.owner = reporter;
    }
}
