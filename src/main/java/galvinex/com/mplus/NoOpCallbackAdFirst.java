package galvinex.com.mplus;

import unnamed.LambdaBase;
import unnamed.NoArgCallback;
import unnamed.Unit;

/**
 * Shared stateless callback. Invoking it does nothing and returns Unit.
 */
final class NoOpCallbackAdFirst extends LambdaBase implements NoArgCallback  {
  public static final NoOpCallbackAdFirst INSTANCE;

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  NoOpCallbackAdFirst() {
    super(0);
  }

  static {
    INSTANCE = new NoOpCallbackAdFirst();
  }

  public final void doNothing() {
     // do nothing
  }
}
