/*
 * Tests the market screen reached from the main screen's first trade-model button, backed by the
 * stub server. Logging on through a market's dialog starts the trade module and marks the model,
 * while empty and wrong passwords keep the screen open. In edit mode a tap unbinds a market after
 * confirmation, and back first leaves edit mode. openSpotMarkets waits for the grid to fill before
 * any tap, since markets arrive asynchronously.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.MarketBindingStore;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork129.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MarketTest extends AppTestBase {
  private MainActivity main;

  /** Opens the Spot model's markets from MainActivity and waits for the grid. */
  private MarketActivity openSpotMarkets(int marketID) throws Exception {
    main = startMain();
    // Model buttons are found by tag, and tag "1" is the model whose bindings later checks read
    // under key "1".
    main.findViewById(R.id.llTradeModels).findViewWithTag("1").performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    // A positive marketID is passed as an extra; with market 5 the logon dialog is expected to
    // open without a tap.
    MarketActivity markets = start(MarketActivity.class, marketID > 0 ? intent.putExtra("marketID", marketID) : intent);
    final GridView grid = (GridView) markets.findViewById(R.id.gvMarket);
    // Children, not only the adapter, are awaited because tapMarket passes a child view to
    // performItemClick.
    waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    return markets;
  }

  private static GridView grid(MarketActivity markets) {
    return (GridView) markets.findViewById(R.id.gvMarket);
  }

  private static void tapMarket(MarketActivity markets, int position) {
    GridView grid = grid(markets);
    grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
  }

  /** Taps a market and waits for its logon dialog. */
  private static Dialog logonDialog(MarketActivity markets, int position) throws Exception {
    tapMarket(markets, position);
    waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnLogonMarket) != null);
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void logonStartsTheTradeModuleAndMarksTheModel() throws Exception {
    final MarketActivity markets = openSpotMarkets(0);
    assertEquals(2, grid(markets).getCount());
    Dialog logon = logonDialog(markets, 0);
    assertEquals("t3", ((EditText) logon.findViewById(R.id.etTraderID)).getText().toString());
    // The stub data offers two servers; choosing the second is checked again when a later logon
    // dialog must preselect it.
    assertEquals(2, ((Spinner) logon.findViewById(R.id.sel_server)).getCount());
    ((Spinner) logon.findViewById(R.id.sel_server)).setSelection(1);
    ((EditText) logon.findViewById(R.id.etTraderPassword)).setText("111111");
    logon.findViewById(R.id.btnLogonMarket).performClick();
    // A successful logon finishes the market screen, and waiting on isFinishing covers the
    // asynchronous request.
    waitFor(markets::isFinishing);

    Intent trade = shadowOf(markets).getNextStartedActivity();
    assertEquals("gnnt.MEBS.Spot.action.MAIN", trade.getAction());
    assertEquals("t3", trade.getStringExtra("traderID"));
    assertTrue(trade.getLongExtra("sessionID", 0) > 0);
    assertEquals("11", trade.getStringExtra("moduleID"));
    assertTrue(trade.getStringExtra("communicateUrl").endsWith(":" + PORT + "/trade/b"));
    assertEquals(MainActivity.class.getName(), trade.getStringExtra("mainAction"));
    // AppManager keeps the logged-on session for market 3, the first grid cell, and it must match
    // the session handed to the trade module.
    assertEquals(trade.getLongExtra("sessionID", 0), AppManager.getInstance().getLogonMarketInfo(3).getSessionID());
    assertTrue(main.findViewById(R.id.llTradeModels).findViewWithTag("1").isSelected());
    assertFalse(main.findViewById(R.id.llTradeModels).findViewWithTag("2").isSelected());

    // Reopening within the same test, the dialog for the same market preselects the server chosen
    // before.
    Dialog again = logonDialog(openSpotMarkets(0), 0);
    assertEquals(1, ((Spinner) again.findViewById(R.id.sel_server)).getSelectedItemPosition());
  }

  @Test
  public void emptyAndWrongPasswordsDoNotLogOn() throws Exception {
    MarketActivity markets = openSpotMarkets(5);
    waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnLogonMarket) != null);
    Dialog logon = ShadowDialog.getLatestDialog();
    assertEquals("t5", ((EditText) logon.findViewById(R.id.etTraderID)).getText().toString());
    EditText password = (EditText) logon.findViewById(R.id.etTraderPassword);
    logon.findViewById(R.id.btnLogonMarket).performClick();
    // An empty password only sets the field's error text, and the screen stays open.
    assertEquals("Password", String.valueOf(password.getError()));
    password.setText("000000");
    logon.findViewById(R.id.btnLogonMarket).performClick();
    // The stub server's rejection arrives as a toast; nothing is started and the screen does not
    // finish.
    waitFor(() -> "wrong trader ID or password".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(markets).getNextStartedActivity());
    assertFalse(markets.isFinishing());
  }

  @Test
  public void unbindInEditModeAndBackLeavesEditModeFirst() throws Exception {
    MarketActivity markets = openSpotMarkets(0);
    GridView grid = grid(markets);
    View first = grid.getChildAt(0);
    // Calling the long-click listener directly enters edit mode, which shows the cross icon on the
    // cell.
    grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
    assertEquals(View.VISIBLE, first.findViewById(R.id.cross_icon_ll).getVisibility());
    // In edit mode back only hides the icons and keeps the screen open; the final back finishes
    // it.
    markets.onBackPressed();
    assertFalse(markets.isFinishing());
    assertEquals(View.INVISIBLE, first.findViewById(R.id.cross_icon_ll).getVisibility());

    grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
    tapMarket(markets, 0);
    AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Unbind the market Market Three?", shadowOf(confirm).getMessage().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling lets the confirm button's handlers run, then both the in-memory bindings for model
    // "1" and the grid must drop to one.
    shadowOf(Looper.getMainLooper()).idle();
    waitFor(() -> MarketBindingStore.getInstance().getMarketItemsByModel().get("1").size() == 1);
    waitFor(() -> grid(markets).getCount() == 1);
    // The stub server's state must no longer hold a binding for market 3.
    for (JsonElement binding : server.getState().getAsJsonArray("bindings")) {
      assertFalse(binding.getAsJsonObject().get("marketID").getAsInt() == 3);
    }

    markets.rbNoSigned.setChecked(true);
    final ListView noSigned = (ListView) markets.findViewById(R.id.lvNoSigned);
    waitFor(() -> noSigned.getAdapter() != null);
    assertEquals(3, noSigned.getCount());
    assertNull(listShowing(noSigned, "Market Five"));
    tapRow(noSigned, "Market Nine");
    Intent add = shadowOf(markets).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, add.getAction());
    assertNotNull(add.getData());

    markets.onBackPressed();
    assertTrue(markets.isFinishing());
  }
}
