package galvinex.com.mplus;

import unnamed.LambdaBase;
import unnamed.NoArgCallback;
import unnamed.Unit;

/**
 * Shared stateless callback. Invoking it does nothing and returns Unit.
 */
final class NoOpCallbackAdSecond extends LambdaBase implements NoArgCallback  {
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
