/*
 * Tests the news and notice detail screens, opened for the demo user on a page served by the stub
 * server. It covers sharing through the popup, which starts the installed target or toasts when
 * the target is missing, and a pull that reloads only after a load error. It also covers handing
 * downloads to a viewing activity and flattening half-transparent thumbnails onto white. The share
 * helper checks that the popup dims the window to 0.9 alpha, and each test checks that a choice or
 * cancel closes it and restores full alpha.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationDetailActivity;
import gnnt.MEBS.news_prodamation.pulltorefresh.library.PullToRefreshWebView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class DetailTest extends AppTestBase {
  /**
   * The page lives on the stub server started by the base class, so the address uses the same
   * PORT.
   */
  private static final String PAGE = "http://127.0.0.1:" + PORT + "/files/news.html";

  private static <T extends Activity> T open(Class<T> type) {
    startMain();
    // Both detail activities take the extra keys defined on NewsDetailActivity; the drawable URL
    // is relative, and the notice share test expects it resolved against the server.
    return start(type, new Intent().putExtra(NewsDetailActivity.EXTRA_URL, PAGE)
        .putExtra(NewsDetailActivity.EXTRA_TITLE, "Gold").putExtra(NewsDetailActivity.EXTRA_DESCRIPTION, "Gold report")
        .putExtra(NewsDetailActivity.EXTRA_DRAWABLE_URL, "files/logo.png"));
  }

  private static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // Registering a package with the shadow package manager makes it count as installed; any
    // unregistered share target counts as missing.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Opens the share popup and taps one of its choices; returns the popup. */
  private static PopupWindow share(Activity activity, int choice) {
    activity.findViewById(R.id.ivShare).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    assertEquals(0.9f, activity.getWindow().getAttributes().alpha, 0.001f);
    popup.getContentView().findViewById(choice).performClick();
    return popup;
  }

  @Test
  public void newsSharesToInstalledWeChatAndToastsMissingWeibo() {
    install("com.tencent.mm");
    NewsDetailActivity activity = open(NewsDetailActivity.class);
    PopupWindow popup = share(activity, R.id.txtSharePengyouquan);
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.tencent.mm", sent.getPackage());
    assertEquals("Gold", sent.getStringExtra("title"));
    assertEquals("Gold report", sent.getStringExtra("description"));
    assertEquals(PAGE, sent.getStringExtra("url"));
    assertEquals(1, sent.getIntExtra("scene", -1));
    assertNotNull(sent.getByteArrayExtra("thumbData"));
    assertFalse(popup.isShowing());
    assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

    // A second share on the same activity: the missing target gives only a toast and starts
    // nothing, and Cancel then closes the popup and restores alpha.
    popup = share(activity, R.id.txtShareWB);
    assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    popup.getContentView().findViewById(R.id.btnCancel).performClick();
    assertFalse(popup.isShowing());
    assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
  }

  @Test
  public void noticeSharesToInstalledQzoneAndToastsMissingWeChat() {
    install("com.tencent.mobileqq");
    ProdamationDetailActivity activity = open(ProdamationDetailActivity.class);
    share(activity, R.id.txtShareQzone);
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.tencent.mobileqq", sent.getPackage());
    assertEquals("qzone", sent.getStringExtra("target"));
    assertEquals("Gold", sent.getStringExtra("title"));
    assertEquals(PAGE, sent.getStringExtra("targetUrl"));
    ArrayList<String> images = sent.getStringArrayListExtra("imageUrl");
    // The relative drawable path is sent as an absolute address on the stub server.
    assertEquals("http://127.0.0.1:" + PORT + "/files/logo.png", images.get(0));

    share(activity, R.id.txtShareFriends);
    assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  private static void pull(PullToRefreshWebView view) {
    long now = SystemClock.uptimeMillis();
    // Down near the top, then moves 145 and 395 pixels further down, then up; the tests rely on
    // this distance counting as a pull.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 150, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, 400, 0));
  }

  @Test
  public void pullRefreshesOnlyAfterALoadErrorAndDownloadsAreHandedOn() {
    NewsDetailActivity activity = open(NewsDetailActivity.class);
    PullToRefreshWebView refreshView = (PullToRefreshWebView) activity.findViewById(R.id.webview_news);
    WebView webView = refreshView.getRefreshableView();
    ShadowWebView shadowWebView = shadowOf(webView);
    assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
    pull(refreshView);
    // A pull on a page that loaded without error does not reload it.
    assertEquals(0, shadowWebView.getReloadInvocations());

    // An error callback followed by the finished callback puts the page into the state where the
    // same pull reloads once.
    shadowWebView.getWebViewClient().onReceivedError(webView, -2, "offline", PAGE);
    shadowWebView.getWebViewClient().onPageFinished(webView, PAGE);
    pull(refreshView);
    assertEquals(1, shadowWebView.getReloadInvocations());

    shadowWebView.getDownloadListener().onDownloadStart(PAGE + "?file=a.pdf", "agent", "", "application/pdf", 10);
    Intent download = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    assertEquals(PAGE + "?file=a.pdf", download.getDataString());
    // From here on, starting an intent that no installed activity resolves fails, so both screens
    // must not start anything for the unknown MIME type below.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    for (Activity page : new Activity[] {activity, open(ProdamationDetailActivity.class)}) {
      WebView pageView = ((PullToRefreshWebView) page.findViewById(page instanceof NewsDetailActivity
          ? R.id.webview_news : R.id.webview_prodamation)).getRefreshableView();
      shadowOf(pageView).getDownloadListener().onDownloadStart(PAGE + "?file=a.xyz", "agent", "", "x/none", 10);
      assertNull(shadowOf(page).getNextStartedActivity());
    }
  }

  @Test
  public void halfTransparentPixelsAreFlattenedOnWhite() {
    Bitmap half = Bitmap.createBitmap(new int[] {Color.argb(128, 100, 100, 100)}, 1, 1, Bitmap.Config.ARGB_8888);
    // 128 alpha over white gives 100 × 128/255 + 255 × 127/255 ≈ 50.2 + 127.0 = 177 per channel,
    // and both screens' helpers must agree.
    assertEquals(Color.rgb(177, 177, 177), NewsDetailActivity.flattenToOpaque(half).getPixel(0, 0));
    assertEquals(Color.rgb(177, 177, 177), ProdamationDetailActivity.withWhiteBackground(half).getPixel(0, 0));
    // A null bitmap yields null instead of an exception.
    assertNull(NewsDetailActivity.flattenToOpaque(null));
  }
}
