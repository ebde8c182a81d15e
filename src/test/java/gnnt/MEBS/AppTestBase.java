/*
 * Base for the Robolectric tests. Before each test it reuses a server already listening on PORT or
 * starts a stub server from the stub data file. It then drops the database singleton and clears
 * the in-memory market bindings and trade server cache, so no test sees another's state. Helpers
 * start activities for the demo user, pump the main looper until a condition holds, and find, tap
 * and read list rows and on-screen text.
 */
package gnnt.MEBS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.MarketBindingStore;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.news_prodamation.db.NewsModeDatabase;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the stub server on the app's port (unless one is running already) and the app's
 * screens with the demo user; resets what the app keeps in memory between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected static final int PORT = 18080;
  protected StubServer server;

  @Before
  public void startServer() throws Exception {
    // A successful connection means a server already listens; server stays null so stopServer
    // never stops a server this test did not start.
    try (Socket ignored = new Socket("127.0.0.1", PORT)) {
      server = null;
    } catch (Exception notRunning) {
      server = StubServer.start(PORT, "stubs/stub-data.json");
    }
    // The database singleton is closed and set to null by reflection so each test opens a fresh
    // database.
    Field db = NewsModeDatabase.class.getDeclaredField("instance");
    db.setAccessible(true);
    if (db.get(null) != null) {
      ((NewsModeDatabase) db.get(null)).close();
      db.set(null, null);
    }
    MarketBindingStore.getInstance().getMarketItemsByModel().clear();
    AppManager.getInstance().getTradeServerInfoCache().clear();
  }

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  protected static Intent demoUser(Intent intent) {
    // Tests that post settings as the demo user reuse these same pinsCode and sessionID values.
    return intent.putExtra("pinsCode", "demo").putExtra("sessionID", 1001L);
  }

  protected static MainActivity startMain() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
        demoUser(new Intent()));
    return controller.setup().get();
  }

  protected static <T extends Activity> T start(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Runs the UI thread's queue until the condition holds, for ten seconds at most. */
  protected static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // Idling first runs every queued main-thread task, so results posted from background work
      // are delivered before the condition is checked.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // The short sleep lets background threads make progress between checks.
      Thread.sleep(20);
    }
  }

  /** The list under root that shows a row with this text, or null. */
  protected static ListView listShowing(View root, String text) {
    // Only lists with an adapter are searched, and a row matches when String.valueOf of its item
    // equals the text exactly; a searched list without a match returns null without visiting its
    // children.
    if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
      ListView list = (ListView) root;
      for (int i = 0; i < list.getCount(); i++) {
        if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
          return list;
        }
      }
    } else if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        ListView list = listShowing(((ViewGroup) root).getChildAt(i), text);
        if (list != null) {
          return list;
        }
      }
    }
    return null;
  }

  /** Taps the row that shows this text. */
  protected static void tapRow(ListView list, String text) {
    for (int i = 0; i < list.getCount(); i++) {
      if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
        // The row view is built fresh from the adapter instead of taken from the visible children,
        // so a row scrolled off screen can still be tapped.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        return;
      }
    }
    throw new AssertionError("no row " + text);
  }

  /** The texts a view tree shows, one line each, as a person would read them. */
  protected static String screenText(View view) {
    StringBuilder text = new StringBuilder();
    // A view that is not visible hides its whole subtree, because its children are never visited.
    if (view.getVisibility() != View.VISIBLE) {
      return "";
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        text.append(screenText(((ViewGroup) view).getChildAt(i)));
      }
    }
    return text.toString();
  }
}
