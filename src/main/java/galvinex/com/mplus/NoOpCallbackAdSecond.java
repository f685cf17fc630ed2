/*
 * Provides one shared no-argument callback that does nothing and returns Unit; it is passed as the
 * second fallback callback when an interstitial is not shown.
 */
package galvinex.com.mplus;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class NoOpCallbackAdSecond extends Lambda implements Function0  {
  public static final NoOpCallbackAdSecond INSTANCE;

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  NoOpCallbackAdSecond() {
    super(0);
  }

  static {
    INSTANCE = new NoOpCallbackAdSecond();
  }

  public final void doNothing() {
     // do nothing
  }
}
