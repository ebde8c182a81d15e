/*
 * Tests the MyJUnitExample screen, which runs ExampleTestCase on a background thread and shows
 * test, error and failure counts and a status line. A plain run passes every example test, and a
 * listener-driven run of the Broken suite adds one error and one failure. A tap while testThread
 * is alive only toasts. The expected count comes from reflection, so it follows ExampleTestCase.
 */
package gnnt.MEBS.FrameWork.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.test.AndroidTestRunner;
import android.widget.TextView;

import gnnt.MEBS.FrameWork129.R;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import junit.framework.TestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyJUnitExampleTest {
  /** One test that fails and one that throws. */
  public static class Broken extends TestCase {
    public void testFails() {
      fail("wrong");
    }

    public void testThrows() {
      throw new IllegalStateException("broken");
    }
  }

  private static String text(MyJUnitExample activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Taps the button and waits for the run to end. */
  private static void runTests(MyJUnitExample activity) throws InterruptedException {
    activity.findViewById(R.id.launch_button).performClick();
    // Joining testThread before idling guarantees every result the thread posted is already queued
    // on the main looper.
    activity.testThread.join();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static int exampleTests() {
    int count = 0;
    // Counts public methods, inherited ones included, whose names start with test.
    for (Method method : ExampleTestCase.class.getMethods()) {
      count += method.getName().startsWith("test") ? 1 : 0;
    }
    return count;
  }

  @Test
  public void runShowsEveryExampleTestPassing() throws Exception {
    MyJUnitExample activity = Robolectric.setupActivity(MyJUnitExample.class);
    runTests(activity);
    assertEquals(String.valueOf(exampleTests()), text(activity, R.id.testCounter));
    assertEquals("0", text(activity, R.id.errorCounter));
    assertEquals("0", text(activity, R.id.failureCounter));
    assertTrue(text(activity, R.id.status).startsWith(ExampleTestCase.class.getName()));
    assertTrue(text(activity, R.id.status).endsWith("END_TEST"));
  }

  @Test
  public void failuresAndErrorsReachTheirCounters() throws Exception {
    MyJUnitExample activity = Robolectric.setupActivity(MyJUnitExample.class);
    TestRunnerTask task = new TestRunnerTask(activity);
    // task.run runs the example tests on this thread; Broken's two tests then report to the same
    // task, so the count reaches the example count plus two.
    task.run();
    AndroidTestRunner runner = new AndroidTestRunner();
    runner.setTest(new Broken());
    runner.addTestListener(task);
    runner.runTest();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(String.valueOf(exampleTests() + 2), text(activity, R.id.testCounter));
    assertEquals("1", text(activity, R.id.errorCounter));
    assertEquals("1", text(activity, R.id.failureCounter));
  }

  @Test
  public void tapDuringARunToastsAndALaterTapCountsAfresh() throws Exception {
    MyJUnitExample activity = Robolectric.setupActivity(MyJUnitExample.class);
    runTests(activity);
    final CountDownLatch release = new CountDownLatch(1);
    Thread running = new Thread(() -> {
      try {
        release.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    running.start();
    // A thread blocked on the latch stands in for a run still in progress.
    activity.testThread = running;
    activity.findViewById(R.id.launch_button).performClick();
    assertEquals("Test is still running", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.testThread == running);
    release.countDown();
    running.join();
    runTests(activity);
    // The new tap started a new thread, and the counter shows only that run's tests, not a running
    // total.
    assertTrue(activity.testThread != running);
    assertEquals(String.valueOf(exampleTests()), text(activity, R.id.testCounter));
  }
}
