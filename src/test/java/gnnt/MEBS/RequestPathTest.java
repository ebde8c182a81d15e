/*
 * Tests the path a request takes from the UI through the HTTP layer and back. Tapping the news
 * title must show a progress dialog and, once that closes, toast the server name on success and
 * nothing on failure. Direct getResponseVO calls check the return codes for a refused session, a
 * stopped server and a closed port, and one test checks a RequestTask's timestamps after
 * MainService runs it.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RequestPathTest extends AppTestBase {
  /**
   * Requires a progress dialog to appear right after the click and blocks until it closes, so
   * callers read the toast only after the request is over.
   */
  private static void tapTitleAndWait(MainActivity main) throws Exception {
    main.findViewById(R.id.tv_news_title).performClick();
    final Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    waitFor(() -> !progress.isShowing());
  }

  @Test
  public void titleTapToastsTheServerName() throws Exception {
    MainActivity main = startMain();
    // Passes once no dialog exists or the latest one has closed, so the dialog opened by the tap
    // is the one tapTitleAndWait checks.
    waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    tapTitleAndWait(main);
    assertEquals("Demo Trade Centre", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refusedSessionAndLostServerShowNoToast() throws Exception {
    MainActivity main = start(MainActivity.class, new Intent().putExtra("pinsCode", "demo").putExtra("sessionID", 999L));
    waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    // Confirms outside the UI that this session is rejected with a negative retCode before
    // checking that a tap then toasts nothing.
    RepVO refused = AppManager.getInstance().getHttpCommunicate().getResponseVO(new GetServerNameRequestVO());
    assertTrue(refused.getResult().getRetCode() < 0);
    tapTitleAndWait(main);
    assertNull(ShadowToast.getTextOfLatestToast());

    server.stop();
    server = null;
    // With the server stopped the request cannot connect, yet getResponseVO must return retCode -1
    // with a message instead of throwing.
    RepVO failed = AppManager.getInstance().getHttpCommunicate().getResponseVO(new GetServerNameRequestVO());
    assertEquals(-1, failed.getResult().getRetCode());
    assertNotNull(failed.getResult().getRetMessage());
    tapTitleAndWait(main);
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void closedPortAnswersMinusOne() throws Exception {
    int port;
    // Port 0 gives a free port, and closing the socket at once leaves nothing listening there.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    RepVO repVO = new HTTPCommunicate("http://127.0.0.1:" + port + "/").getResponseVO(new GetServerNameRequestVO());
    assertEquals(-1, repVO.getResult().getRetCode());
    assertFalse(repVO.getResult().getRetMessage().isEmpty());
  }

  @Test
  public void taskIsStampedInOrder() throws Exception {
    MainActivity main = startMain();
    GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
    requestVO.setPinsCode("demo");
    requestVO.setSessionID(1001);
    final RequestTask task = new RequestTask(main, requestVO);
    MainService.addTask(task);
    // The asserts below allow equal times: begin may not precede submit, and finish may not
    // precede begin.
    waitFor(() -> task.getFinishTime() != null);
    assertTrue(task.getTaskId() > 0);
    assertFalse(task.getBeginExecuteTime().before(task.getSubmitTime()));
    assertFalse(task.getFinishTime().before(task.getBeginExecuteTime()));
    assertTrue(task.checkResult());
  }
}
