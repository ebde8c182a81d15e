/*
 * Starts MainActivity and waits for a known headline to appear. It then prints the screen text and
 * checks that there are four news tabs, with Headlines first, and two trade model entries.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork129.R;

import org.junit.Test;

public class StartTest extends AppTestBase {
  /** Also the README's start command: it prints what MainActivity shows. */
  @Test
  public void mainActivityShowsNewsTabsAndTradeModels() throws Exception {
    final MainActivity main = startMain();
    // Waiting for the headline text ensures the news list has loaded before anything is printed or
    // counted.
    waitFor(() -> screenText(main.getWindow().getDecorView()).contains("Weekly gold report"));
    System.out.println("MainActivity shows:\n" + screenText(main.getWindow().getDecorView()));
    RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
    assertEquals(4, tabs.getChildCount());
    assertEquals("Headlines", ((RadioButton) tabs.getChildAt(0)).getText().toString());
    LinearLayout models = (LinearLayout) main.findViewById(R.id.llTradeModels);
    assertEquals(2, models.getChildCount());
  }
}
