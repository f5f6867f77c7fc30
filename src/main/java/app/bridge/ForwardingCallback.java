/*
 * Bundles a target object and an int into one callback that can act as a Task continuation, a
 * U.s_2 view handler or a Supplier. Each method casts target to a different class:
 * FirebaseAuthCredentialsProvider, SideSheetBehavior or LocalStore. Only the method matching the
 * target's real class can run without a ClassCastException.
 */
package app.bridge;

import U.s_2;

import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.Supplier;

public final class ForwardingCallback implements Continuation, s_2, Supplier {
    public final int argument;
    public final Object target;

    public ForwardingCallback(Object target, int argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return FirebaseAuthCredentialsProvider.a((FirebaseAuthCredentialsProvider) this.target, this.argument, task);
    }

    @Override // U.s_2
    public final boolean d(View view) {
        ((SideSheetBehavior) this.target).w(this.argument);
        // After w is called with the stored argument, d returns true unconditionally.
        return true;
    }

    @Override // com.google.firebase.firestore.util.Supplier
    public final Object get() {
        return LocalStore.a((LocalStore) this.target, this.argument);
    }
}
