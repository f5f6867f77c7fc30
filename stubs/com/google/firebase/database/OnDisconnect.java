// Stand-in for the Realtime Database's OnDisconnect: the in-memory tree lives and ends with this
// process, so there is no connection to lose and a removal asked for here has nothing left to remove.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
