/*
 * Tests the push-notice settings and notice list against the stub server for the demo user.
 * Settings are chosen by tapping rows under two tabs, markets and notice types. Leaving with back
 * toasts, asks whether to save, or just closes. Saving posts comma-terminated id lists to the
 * server and keeps the choices locally in NoticeSettingStore. noticeSetting reads what the stub
 * server recorded, and storeOnServer posts a setting directly so the notice list can be checked
 * against it.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.VO.request.NoticeSetRequestVO;
import gnnt.MEBS.news_prodamation.activity.ProdamationActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationDetailActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.utils.NoticeSettingStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends AppTestBase {
  private static ProdamationSetActivity openSettings(Intent intent) {
    return start(ProdamationSetActivity.class, intent);
  }

  private static void check(final ProdamationSetActivity set, final String... rows) throws Exception {
    // Only the first row is awaited because all rows given belong to the tab on screen.
    waitFor(() -> listShowing(set.getWindow().getDecorView(), rows[0]) != null);
    for (String row : rows) {
      tapRow(listShowing(set.getWindow().getDecorView(), row), row);
    }
  }

  private static String backAndAnswer(ProdamationSetActivity set, int button) {
    set.findViewById(R.id.imgBtn_back).performClick();
    // The message is read before the button is tapped, and idling lets the button's handlers run
    // before the caller checks anything.
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    String message = shadowOf(dialog).getMessage().toString();
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return message;
  }

  private String noticeSetting(String name) {
    return server.getState().getAsJsonObject("noticeSettings").getAsJsonObject("demo").get(name).getAsString();
  }

  @Test
  public void firstSetupSubmitsTheChoiceAndGoesOnToTheNotices() throws Exception {
    MainActivity main = startMain();
    main.findViewById(R.id.btnNotice).performClick();
    Intent first = shadowOf(main).getNextStartedActivity();
    // isNO1 marks first setup; after saving, the screen goes on to the notice list.
    assertTrue(first.getBooleanExtra("isNO1", false));
    final ProdamationSetActivity set = openSettings(first);
    check(set, "Market Three", "Market Seven");
    ((RadioButton) set.findViewById(R.id.btn_prodamation)).setChecked(true);
    check(set, "Announcement");
    assertEquals("The push settings have changed. Save them?", backAndAnswer(set, DialogInterface.BUTTON_POSITIVE));
    waitFor(set::isFinishing);
    assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
    // Markets 3 and 7 and type 1 reach the server as comma-terminated lists such as "3,7,", while
    // the local store keeps JSON holding the same ids.
    assertEquals("3,7,", noticeSetting("marketID"));
    assertEquals("1,", noticeSetting("type"));
    NoticeSettingStore store = new NoticeSettingStore(set);
    assertTrue(store.getNoticeMarkets().contains("\"marketID\":7"));
    assertTrue(store.getNoticeTypes().contains("\"type\":1"));
    assertEquals(ProdamationActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

    main.findViewById(R.id.btnNotice).performClick();
    // Once settings exist, the notice button opens the notice list directly.
    assertEquals(ProdamationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    // Markets changed while the type tab stays closed: the stored types go with them.
    final ProdamationSetActivity again = openSettings(new Intent());
    check(again, "Market Five");
    backAndAnswer(again, DialogInterface.BUTTON_POSITIVE);
    waitFor(again::isFinishing);
    assertEquals("1,", noticeSetting("type"));
  }

  @Test
  public void backToastsAsksOrLeavesAsTheChoiceSays() throws Exception {
    startMain();
    Intent first = new Intent().putExtra("isNO1", true);
    ProdamationSetActivity set = openSettings(first);
    set.findViewById(R.id.imgBtn_back).performClick();
    assertEquals("Choose at least one market", ShadowToast.getTextOfLatestToast());
    check(set, "Market Five");
    assertEquals("The push settings have changed. Save them?", backAndAnswer(set, DialogInterface.BUTTON_NEGATIVE));
    assertTrue(set.isFinishing());

    set = openSettings(first);
    // Declining here keeps the screen open and switches to the notice-type tab so a type can be
    // picked.
    assertTrue(backAndAnswer(set, DialogInterface.BUTTON_NEGATIVE).startsWith("No market and no notice type"));
    assertTrue(((RadioButton) set.findViewById(R.id.btn_prodamation)).isChecked());
    assertFalse(set.isFinishing());

    check(set, "Rule");
    ((RadioButton) set.findViewById(R.id.btn_market)).setChecked(true);
    check(set, "Market Five");
    // A wrong session id makes the server refuse the save with a toast and the screen stays;
    // restoring 1001 lets the same choice save.
    AppManager.getInstance().getUserInfo().setSessionID(999);
    backAndAnswer(set, DialogInterface.BUTTON_POSITIVE);
    waitFor(() -> "invalid session".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(set.isFinishing());
    AppManager.getInstance().getUserInfo().setSessionID(1001);
    backAndAnswer(set, DialogInterface.BUTTON_POSITIVE);
    waitFor(set::isFinishing);
    assertEquals("5,", noticeSetting("marketID"));
    // Type 2 comes from the Rule row picked above, and market 5 from the market row.
    assertEquals("2,", noticeSetting("type"));

    // With stored markets and no changes, back just finishes with result code 1, the code the
    // notice list test below uses to trigger a reload.
    new NoticeSettingStore(set).setNoticeMarkets("[{\"marketID\":5}]");
    set = openSettings(new Intent());
    set.findViewById(R.id.imgBtn_back).performClick();
    assertTrue(set.isFinishing());
    assertEquals(1, shadowOf(set).getResultCode());
  }

  private static void storeOnServer(String markets, String types) {
    NoticeSetRequestVO requestVO = new NoticeSetRequestVO();
    requestVO.setPinsCode("demo");
    requestVO.setSessionID(1001);
    requestVO.setMarketID(markets);
    requestVO.setType(types);
    // The server must accept the setting, with retCode 0, before any screen reads it.
    assertEquals(0, AppManager.getInstance().getHttpCommunicate().getResponseVO(requestVO).getResult().getRetCode());
  }

  @Test
  public void noticesFollowTheStoredSetting() throws Exception {
    startMain();
    storeOnServer("3,", "1,");
    ProdamationActivity notices = start(ProdamationActivity.class, new Intent());
    final ListView list = (ListView) notices.findViewById(R.id.lvNotice);
    waitFor(() -> list.getAdapter() != null);
    // With market 3 and type 1 stored, exactly one notice is listed.
    assertEquals(1, list.getCount());
    tapRow(list, "Market Three trading hours");
    Intent detail = shadowOf(notices).getNextStartedActivity();
    assertEquals(ProdamationDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertTrue(detail.getStringExtra(ProdamationDetailActivity.EXTRA_URL).endsWith("/files/notice.html"));

    notices.findViewById(R.id.btnNoticeSet).performClick();
    Intent settings = shadowOf(notices).getNextStartedActivity();
    assertEquals(ProdamationSetActivity.class.getName(), settings.getComponent().getClassName());
    storeOnServer("3,5,7,", "1,2,");
    // Result code 1 from the settings screen makes the notice list reload and show four notices
    // for the wider setting.
    shadowOf(notices).receiveResult(settings, 1, null);
    waitFor(() -> list.getCount() == 4);
  }
}
