/*
 * Tests the news part of the main screen against the stub server. Section pages list the server's
 * headlines and open NewsDetailActivity with title, description, page and logo extras, and tabs
 * and pager stay in step. The order screen's choice rebuilds the tabs only on RESULT_OK, and
 * history search lists matching titles. assertOpensDetail checks the detail intent that the list
 * and search screens share.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class NewsTest extends AppTestBase {
  private static void assertOpensDetail(Activity activity, ListView list, String title) {
    tapRow(list, title);
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    // The page URL is absolute on the stub server while the drawable URL stays relative; only the
    // description's presence is checked.
    assertTrue(detail.getStringExtra(NewsDetailActivity.EXTRA_URL).endsWith(":" + PORT + "/files/news.html"));
    assertEquals(title, detail.getStringExtra(NewsDetailActivity.EXTRA_TITLE));
    assertNotNull(detail.getStringExtra(NewsDetailActivity.EXTRA_DESCRIPTION));
    assertEquals("files/logo.png", detail.getStringExtra(NewsDetailActivity.EXTRA_DRAWABLE_URL));
  }

  private static String tabs(MainActivity main) {
    RadioGroup group = (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < group.getChildCount(); i++) {
      // Captions are joined by commas with none after the last, so comparisons are exact strings.
      names.append(((RadioButton) group.getChildAt(i)).getText()).append(i + 1 < group.getChildCount() ? "," : "");
    }
    return names.toString();
  }

  @Test
  public void sectionPagesListTheServersNewsAndFollowTheTabs() throws Exception {
    final MainActivity main = startMain();
    // The first page is found by a row it shows, which also waits for the server's list to arrive.
    waitFor(() -> listShowing(main.getWindow().getDecorView(), "Weekly gold report") != null);
    ListView page = listShowing(main.getWindow().getDecorView(), "Weekly gold report");
    assertEquals(2, page.getCount());
    assertOpensDetail(main, page, "Copper stocks steady");

    ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_news_page);
    RadioGroup group = (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
    ((RadioButton) group.getChildAt(2)).setChecked(true);
    assertEquals(2, pager.getCurrentItem());
    pager.setCurrentItem(1);
    assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

    main.findViewById(R.id.imgBtn_back).performClick();
    assertTrue(main.isFinishing());
  }

  @Test
  public void orderRebuildsTheTabsOnOkOnly() throws Exception {
    MainActivity main = startMain();
    assertEquals("Headlines,Markets,Exchange,Analysis", tabs(main));
    main.findViewById(R.id.imgBtn_news_order).performClick();
    Intent request = shadowOf(main).getNextStartedActivity();
    assertEquals(NewsOrderActivity.class.getName(), request.getComponent().getClassName());

    NewsOrderActivity order = start(NewsOrderActivity.class, request);
    ListView modes = (ListView) order.findViewById(R.id.lvNewsModes);
    // All four modes start checked; unchecking index 1 drops Markets.
    assertEquals(4, modes.getCheckedItemCount());
    modes.setItemChecked(1, false);
    order.findViewById(R.id.btnOrderConfirm).performClick();
    ShadowActivity shadowOrder = shadowOf(order);
    assertEquals(Activity.RESULT_OK, shadowOrder.getResultCode());
    // Results are delivered by hand: CANCELED leaves the tabs alone, while OK rebuilds them from
    // the saved order even with a null result intent.
    shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
    assertEquals("Headlines,Markets,Exchange,Analysis", tabs(main));
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
    assertEquals("Headlines,Exchange,Analysis", tabs(main));

    order = start(NewsOrderActivity.class, request);
    modes = (ListView) order.findViewById(R.id.lvNewsModes);
    // The order screen reopens with the three saved modes checked.
    assertEquals(3, modes.getCheckedItemCount());
    // Clearing every choice and confirming brings back all four tabs, so an empty selection acts
    // as all modes.
    modes.clearChoices();
    order.findViewById(R.id.btnOrderConfirm).performClick();
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
    assertEquals("Headlines,Markets,Exchange,Analysis", tabs(main));
  }

  @Test
  public void searchListsTitlesWithTheKeyword() throws Exception {
    startMain();
    final NewsHistorySearchActivity search = start(NewsHistorySearchActivity.class, new Intent());
    ((EditText) search.findViewById(R.id.etKeyword)).setText("gold");
    search.findViewById(R.id.btnSearch).performClick();
    final ListView list = (ListView) search.findViewById(R.id.lvNews);
    // The search answers asynchronously; two of the server's titles match the keyword.
    waitFor(() -> list.getAdapter() != null);
    assertEquals(2, list.getCount());
    assertOpensDetail(search, list, "Spot gold hits a new high");
  }
}
