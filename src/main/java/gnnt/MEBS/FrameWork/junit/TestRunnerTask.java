/*
 * Runs ExampleTestCase on this worker thread through AndroidTestRunner and registers itself as
 * that runner's listener. Each listener callback updates the counters and then posts a
 * TestEventUpdater to the UI thread. That updater carries a snapshot of the counts and the four
 * TextViews. run() must reset the counters and look up the views before the runner starts, because
 * every callback reads them.
 */
package gnnt.MEBS.FrameWork.junit;

import android.app.Activity;
import android.test.AndroidTestRunner;
import android.util.Log;
import android.widget.TextView;

import gnnt.MEBS.FrameWork129.R;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestListener;

/**
 * Executes tests, and reports results on the UI thread.
 */
class TestRunnerTask implements Runnable, TestListener {
  static final String TAG = "TestRunner";

  // reference to source activity
  Activity activity = null;

  // test counters
  int testCount;
  int errorCount;
  int failureCount;

  // ui elements
  TextView statusView;
  TextView testCounterView;
  TextView errorCounterView;
  TextView failureCounterView;

  /**
   * @param activity with handle to UI elements to report on
   */
  public TestRunnerTask(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Reset here so that every run starts from zero. The listener methods below only increment
    // these counters.
    testCount = 0;
    errorCount = 0;
    failureCount = 0;

    // look up counter views
    statusView = (TextView)activity.findViewById(R.id.status);
    // These lookups must happen before runTest, since each callback passes all four views into its
    // TestEventUpdater.
    testCounterView = (TextView)activity.findViewById(R.id.testCounter);
    errorCounterView = (TextView)activity.findViewById(R.id.errorCounter);
    failureCounterView = (TextView)activity.findViewById(R.id.failureCounter);
        
    // run tests
    Log.d(TAG, "Test started");
    AndroidTestRunner testRunner = new AndroidTestRunner();
    testRunner.setTest(new ExampleTestCase());
    // Registering this object sends startTest, endTest, addError and addFailure back to the
    // methods below, which are called on this worker thread.
    testRunner.addTestListener(this);
    testRunner.setContext(activity);

    // Blocks until every test has run. Only then is "Test ended" logged.
    testRunner.runTest();
    Log.d(TAG, "Test ended");

  }

  @Override
  public void addError(Test test, Throwable t) {
    Log.d(TAG, "addError: " + test.getClass().getName());
    Log.d(TAG, t.getMessage(), t);
    // Counts errors thrown by a test. Assertion failures go to addFailure instead.
    errorCount++;
    TestEventUpdater td =
      new TestEventUpdater(TestEventUpdater.TestEventType.ERROR, test.getClass().getName(),
          testCount, errorCount, failureCount,
          statusView, testCounterView, errorCounterView,
          failureCounterView);
    // The counts are passed as int values, so each UI update shows the numbers as they stood at
    // this event.
    activity.runOnUiThread(td);
  }

  @Override
  public void endTest(Test test) {
    Log.d(TAG, "endTest: " + test.getClass().getName());
    TestEventUpdater td =
      new TestEventUpdater(TestEventUpdater.TestEventType.END_TEST, test.getClass().getName(),
          testCount, errorCount, failureCount,
          statusView, testCounterView, errorCounterView,
          failureCounterView);
    activity.runOnUiThread(td);
  }

  @Override
  public void startTest(Test test) {
    Log.d(TAG, "startTest: " + test.getClass().getName());
    // Incremented on start, so a test that later errors or fails still counts here.
    testCount++;
    TestEventUpdater td =
      new TestEventUpdater(TestEventUpdater.TestEventType.START_TEST, test.getClass().getName(),
          testCount, errorCount, failureCount,
          statusView, testCounterView, errorCounterView,
          failureCounterView);
    activity.runOnUiThread(td);
  }
  
  @Override
  public void addFailure(Test test, AssertionFailedError t) {
    Log.d(TAG, "addFailure: " + test.getClass().getName());
    Log.d(TAG, t.getMessage(), t);
    failureCount++;
    TestEventUpdater td =
        new TestEventUpdater(TestEventUpdater.TestEventType.FAILURE, test.getClass().getName(),
            testCount, errorCount, failureCount,
            statusView, testCounterView, errorCounterView,
            failureCounterView);
    activity.runOnUiThread(td);
  }
}
