/*
 * Wraps a Kotlin function as an OkHttp task. runOnce invokes the function and returns -1, so the
 * task is not rescheduled.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import okhttp3.internal.concurrent.Task;

public final class ScheduledAction extends Task {

  final Function0<?> action;

  final String label;

  final boolean oneShot;

  public ScheduledAction(Function0<?> action, String label, boolean oneShot, String name, boolean cancelable) {
    super(name, cancelable);
    this.action = action;
    this.label = label;
    this.oneShot = oneShot;
  }

  @Override
  public long runOnce() {
    action.invoke();
    return -1L;
  }

}
