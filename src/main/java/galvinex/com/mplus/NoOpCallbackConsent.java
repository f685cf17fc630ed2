package galvinex.com.mplus;

import unnamed.LambdaBase;
import unnamed.NoArgCallback;
import unnamed.Unit;

/**
 * Shared stateless callback passed to the consent request. Invoking it does nothing and returns
 * Unit.
 */
final class NoOpCallbackConsent extends LambdaBase implements NoArgCallback  {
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
