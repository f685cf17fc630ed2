/*
 * Provides one shared no-argument callback that does nothing and returns Unit; it is given to the
 * ad consent helper once consent is recorded.
 */
package galvinex.com.mplus;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class NoOpCallbackConsent extends Lambda implements Function0  {
   public static final NoOpCallbackConsent INSTANCE;

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   NoOpCallbackConsent() {
      super(0);
   }

   static {
      INSTANCE = new NoOpCallbackConsent();
   }

   public final void doNothing() {
      // do nothing
   }
}
