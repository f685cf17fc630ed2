package unnamed;

public final class ScheduledAction extends QueuedTask {

  final Action action;

  final String label;

  final boolean oneShot;

  public ScheduledAction(Action action, String label, boolean oneShot, String what, boolean dupCurrent) {
    super(what, dupCurrent);
    this.action = action;
    this.label = label;
    this.oneShot = oneShot;
  }

  @Override
  public long getNextDelay() {
    action.invoke();
    return -1L;
  }

}
