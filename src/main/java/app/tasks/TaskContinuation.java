/*
 * Adapts a Callable into a Play services task Continuation. The type value picks the
 * CrashlyticsWorker helper: 0 uses b, 1 uses g, 2 uses a, and any other value uses f. Each helper
 * gets the callable and the finished task, and whatever it returns or throws passes straight out
 * of then.
 */
package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.Callable;

public final class TaskContinuation implements Continuation {
  public final int type;
  public final Callable callable;

  public TaskContinuation(Callable callable, int i) {
    this.type = i;
    this.callable = callable;
  }

  @Override // com.google.android.gms.tasks.Continuation
  public final Object then(Task task) throws Exception {
    Object b;
    switch (this.type) {
      case 0:
        b = CrashlyticsWorker.b(this.callable, task);
        return b;
      case 1:
        b = CrashlyticsWorker.g(this.callable, task);
        return b;
      case 2:
        b = CrashlyticsWorker.a(this.callable, task);
        return b;
      default:
        b = CrashlyticsWorker.f(this.callable, task);
        return b;
    }
  }
}
