/*
 * Suspension frame for MeasurementDispatcher.dispatch. It keeps dispatch's saved locals (holder,
 * instance, values, name) and its label between suspensions. On resume it stores the result, sets
 * the label's top bit and calls dispatch again with itself, so dispatch continues from this frame.
 */
package app.text;

import app.core.ResultHolder;
import kotlin.coroutines.Continuation;
import app.coroutines.InterceptingContinuation;
import app.measurement.dispatch.MeasurementDispatcher;

import java.util.LinkedHashMap;

public final class ResumeContinuation extends InterceptingContinuation {
  public ResultHolder holder;
  public MeasurementDispatcher instance;
  public LinkedHashMap values;
  public String name;
  public int label;
  public Object result;
  public final MeasurementDispatcher session;

  public ResumeContinuation(MeasurementDispatcher dispatcher, Continuation continuation) {
    super(continuation);
    this.session = dispatcher;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Only the top bit is set; the lower bits keep the label as it was.
    this.label |= Integer.MIN_VALUE;
    return MeasurementDispatcher.dispatch(this.session, null, this);
  }
}
