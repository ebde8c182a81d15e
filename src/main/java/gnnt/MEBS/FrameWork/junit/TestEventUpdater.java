/*
 * Carries one test event together with the counts copied at that moment, so the shown values stay
 * as they were even if the counts change before it runs. run writes the status as the test name
 * and the event, and writes each count as text.
 */
package gnnt.MEBS.FrameWork.junit;

import android.widget.TextView;

/** Shows one test event and the counts as of that event; posted to the UI thread. */
class TestEventUpdater implements Runnable {
  enum TestEventType {
    START_TEST, END_TEST, ERROR, FAILURE
  }

  private final TestEventType type;
  private final String testName;
  /**
   * The ints are copied at construction, so each update shows the counts as they stood at its own
   * event.
   */
  private final int testCount;
  private final int errorCount;
  private final int failureCount;
  private final TextView statusView;
  private final TextView testCounterView;
  private final TextView errorCounterView;
  private final TextView failureCounterView;

  TestEventUpdater(TestEventType type, String testName, int testCount, int errorCount, int failureCount,
      TextView statusView, TextView testCounterView, TextView errorCounterView, TextView failureCounterView) {
    this.type = type;
    this.testName = testName;
    this.testCount = testCount;
    this.errorCount = errorCount;
    this.failureCount = failureCount;
    this.statusView = statusView;
    this.testCounterView = testCounterView;
    this.errorCounterView = errorCounterView;
    this.failureCounterView = failureCounterView;
  }

  @Override
  public void run() {
    // An enum's text is its constant name, so a finished testFoo shows "testFoo: END_TEST".
    statusView.setText(testName + ": " + type);
    // String.valueOf is needed because setText with an int would look up a string resource
    // instead.
    testCounterView.setText(String.valueOf(testCount));
    errorCounterView.setText(String.valueOf(errorCount));
    failureCounterView.setText(String.valueOf(failureCount));
  }
}
