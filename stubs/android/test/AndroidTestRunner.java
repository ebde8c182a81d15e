// Stand-in for AndroidTestRunner from Android's test-runner library: only the members this app calls.
package android.test;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestListener;
import junit.framework.TestResult;
import junit.framework.TestSuite;

public class AndroidTestRunner {
    private final List<TestListener> listeners = new ArrayList<TestListener>();
    private Test test;
    private Context context;

    /** A TestCase becomes the TestSuite of its class's test methods; any other Test is used as is. */
    public void setTest(Test test) {
        this.test = test instanceof TestCase ? new TestSuite(test.getClass()) : test;
    }

    public void addTestListener(TestListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Kept only; this stand-in does not inject it into tests. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Runs the test over a new TestResult to which every added listener is added. */
    public void runTest() {
        TestResult result = new TestResult();
        for (TestListener listener : listeners) {
            result.addListener(listener);
        }
        if (test != null) {
            test.run(result);
        }
    }
}
