package gnnt.MEBS.FrameWork.junit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import gnnt.MEBS.FrameWork129.R;

/**
 * Example of how to launch a test via an Activity.
 */
public class MyJUnitExample extends Activity {
  static final String TAG = "junit";

  // local var to track if tests are running
  Thread testThread = null;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.myjunit);
    Button launcherButton = (Button)findViewById(R.id.launch_button);
    launcherButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startTestRun();
        }
      });
  }
  
  /**
   * Start running tests.
   */
  private synchronized void startTestRun() {
    // defensively ensure that the old thread is done
    if (testThread != null && !testThread.isAlive())
      testThread = null;
    
    // Only one run at a time: a finished thread was cleared above, so tapping again during a run
    // only shows the toast.
    if (testThread == null) {
      // create new test thread and run it
      testThread = new Thread(new TestRunnerTask(this));
      // Tests run on their own thread so the UI thread stays free to show progress.
      testThread.start();
    } else {
      // notify user there is an existing test run
      Toast.makeText(this, "Test is still running", Toast.LENGTH_SHORT).show();
    }
    
  }
}
