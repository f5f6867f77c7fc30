/*
 * Holds the selected login method, starting at EMAIL. The login coroutines write to methodState,
 * and methodFlow is a read-only wrapper built over the same state.
 */
package app.auth2;

import androidx.lifecycle.ViewModel;

import app.flow.Flows;
import app.flow.MutableValueFlow;
import app.flow.ReadonlyValueFlow;

public final class LoginViewModel extends ViewModel {
  public final MutableValueFlow methodState;

  public LoginViewModel() {
    MutableValueFlow state = Flows.mutableFlowOf(AuthMethod.EMAIL);
    this.methodState = state;
    this.methodFlow = new ReadonlyValueFlow(state);
  }

  public final ReadonlyValueFlow methodFlow;
}
