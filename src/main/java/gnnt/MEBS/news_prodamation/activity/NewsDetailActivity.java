package gnnt.MEBS.news_prodamation.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.qqapi.QQUiListener;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.news_prodamation.pulltorefresh.library.PullToRefreshBase.Mode;
import gnnt.MEBS.news_prodamation.pulltorefresh.library.PullToRefreshWebView;

import java.util.ArrayList;

public class NewsDetailActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = NewsDetailActivity.class.getSimpleName();

	/**
	 * Intent extra keys that onCreate reads: the page URL, the share title and description, and an
	 * image path relative to the server URL.
	 */
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_DRAWABLE_URL = "drawableURL";

	private ImageButton backButton;
	private PullToRefreshWebView refreshWebView;
	private WebView webView;
	private TextView shareView;

	private String url;
	private String title;
	private String description;
	private String drawableUrl;

	/**
	 * Set only by onReceivedError and never cleared here, so after one failed load each later page
	 * finish keeps pull-to-refresh enabled.
	 */
	private boolean loadFailed = false;

	// PopupWindow对象
	private PopupWindow sharePopup;
	/**
	 * Written by the background thread in loadShareImage and read on the UI thread by
	 * getShareThumb; volatile makes the write visible. It stays null until the fetch returns, and
	 * in that case the share methods use the logo.
	 */
	private volatile Drawable shareDrawable;

	private IWXAPI wxApi;
	private IWeiboShareAPI weiboShareApi;
	private Tencent tencentApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_news_detail);

		url = getIntent().getStringExtra(NewsDetailActivity.EXTRA_URL);
		title = getIntent().getStringExtra(NewsDetailActivity.EXTRA_TITLE);
		description = getIntent().getStringExtra(NewsDetailActivity.EXTRA_DESCRIPTION);
		drawableUrl = getIntent().getStringExtra(NewsDetailActivity.EXTRA_DRAWABLE_URL);

		// Started before the views so the image fetch runs alongside the page load.
		loadShareImage();

		initViews();
		// webView is only assigned inside initViews, so initViews must come before this call.
		webView.loadUrl(url);
		GnntLog.i(TAG, "Open url:" + url);

		// 创建微博分享接口对象
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Registration happens here because shareToWeibo reuses this same API object, whereas the
		// WeChat and QQ APIs are created on each share.
		weiboShareApi.registerApp();

	}

	private void loadShareImage() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The path is appended to the server URL. Whatever NetWorkFile returns, including
				// null, is stored.
				shareDrawable = NetWorkFile.getDrawable(NewsDetailActivity.this, AppManager.getInstance().getServerUrl() + drawableUrl);

			}
		}).start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		backButton.setOnClickListener(this);

		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview_news);
		// Pull is off for a normal load and is switched on only after a load error (see
		// onPageFinished).
		refreshWebView.setMode(Mode.DISABLED);
		webView = refreshWebView.getRefreshableView();
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);

		shareView = (TextView) findViewById(R.id.ivShare);
		shareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSharePopup();
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView and true is returned, so navigation never
			// leaves the activity.
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Lets the user pull from the top once a page that had an error has finished loading.
			if (loadFailed)
				refreshWebView.setMode(Mode.PULL_FROM_START);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
		}
	};

	/**
	 * The two WeChat entries close the popup after sending; the Weibo, QQ and Qzone entries leave
	 * it open.
	 */
	private OnClickListener shareClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtShareFriends:
				shareToWeChat(0);
				if (null != sharePopup && sharePopup.isShowing())
					sharePopup.dismiss();
				break;

			case R.id.txtSharePengyouquan:
				shareToWeChat(1);
				if (null != sharePopup && sharePopup.isShowing())
					sharePopup.dismiss();
				break;

			case R.id.txtShareWB:
				shareToWeibo();
				break;

			case R.id.txtShareQQ:
				shareToQQ(1);
				break;

			case R.id.txtShareQzone:
				shareToQQ(2);
				break;

			default:
				break;
			}
		}
	};

	private DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			GnntLog.i(TAG, "download file:" + url);
			// The download URL is passed to any app that handles ACTION_VIEW for it, instead of
			// being downloaded inside the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app views this file type; the page stays as it is.
			}
		}
	};

	// 显示分享弹窗
	protected void showSharePopup() {
		// A fresh popup and layout are built on every call, and the new popup replaces sharePopup.
		View layout = getLayoutInflater().inflate(R.layout.popupwindow_share, null);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		TextView txtFriends = (TextView) layout.findViewById(R.id.txtShareFriends);
		TextView txtPYQ = (TextView) layout.findViewById(R.id.txtSharePengyouquan);
		TextView txtWeibo = (TextView) layout.findViewById(R.id.txtShareWB);
		TextView txtQQ = (TextView) layout.findViewById(R.id.txtShareQQ);
		TextView txtQzone = (TextView) layout.findViewById(R.id.txtShareQzone);

		txtFriends.setOnClickListener(shareClickListener);
		txtPYQ.setOnClickListener(shareClickListener);
		txtWeibo.setOnClickListener(shareClickListener);
		txtQQ.setOnClickListener(shareClickListener);
		txtQzone.setOnClickListener(shareClickListener);

		sharePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		sharePopup.setFocusable(true);
		// The background drawable together with focusability lets a touch outside the popup or the
		// back key dismiss it, which then runs the alpha restore below.
		sharePopup.setBackgroundDrawable(new PaintDrawable());

		// 背景变暗并设置动画效果
		setBackgroundAlpha(0.9f);
		sharePopup.setAnimationStyle(R.style.popwin_anim_style);

		sharePopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1.0f);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
			}
		});

		sharePopup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	// 微信分享,flag为0表示好友,1表示朋友圈
	private void shareToWeChat(int flag) {
		// flag becomes req.scene unchanged.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumb = getShareThumb();

			// The thumbnail is flattened against white and then scaled to 200x200. If
			// createScaledBitmap returned a new bitmap, the flattened one is recycled. If it
			// returned the same object, because the image was already 200x200, it is kept, since
			// the message still uses it.
			thumb = flattenToOpaque(thumb);
			if (thumb != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
				if (thumbBmp != thumb) {
					thumb.recycle();
				}
				msg.setThumbImage(thumbBmp);
			} else {
				// The logo fallback is flattened but not scaled.
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				b = flattenToOpaque(b);
				msg.setThumbImage(b);
			}

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction字段用与唯一标示一个请求
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;

			// 调用api接口发送数据到微信
			wxApi.sendReq(req);

		}
	}

	// 获取要分享图形
	private Bitmap getShareThumb() {
		Bitmap bitmap = null;
		if (shareDrawable == null)
			bitmap = null;
		else {
			// A drawable that is not opaque gets ARGB_8888 so its alpha survives the draw, and an
			// opaque one gets RGB_565. The bitmap has the drawable's intrinsic size, and the
			// bounds are set to match before drawing.
			Config config = shareDrawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
			bitmap = Bitmap.createBitmap(shareDrawable.getIntrinsicWidth(), shareDrawable.getIntrinsicHeight(), config);
			Canvas canvas = new Canvas(bitmap);
			shareDrawable.setBounds(0, 0, shareDrawable.getIntrinsicWidth(), shareDrawable.getIntrinsicHeight());
			shareDrawable.draw(canvas);
		}
		return bitmap;
	}

	// 将位图的透明像素与白色混合，得到不透明位图
	public static Bitmap flattenToOpaque(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Pixels are read row by row into a row-major array, so index p equals y * width + x.
			int[] mPixels = new int[width * height];
			int p = 0;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color = bitmap.getPixel(x, y);
					mPixels[p++] = blendWithWhite(color);
				}
			}
			// Config is ARGB_8888, but every pixel has alpha 255 because blendWithWhite builds it
			// with Color.rgb.
			return Bitmap.createBitmap(mPixels, width, height, Bitmap.Config.ARGB_8888);
		} else {
			return null;
		}
	}

	/**
	 * Composites one pixel over a white background and drops its alpha.
	 */
	private static int blendWithWhite(int c) {
		int a = Color.alpha(c);
		int r = Color.red(c);
		int g = Color.green(c);
		int b = Color.blue(c);
		r = blendChannel(r, a);
		g = blendChannel(g, a);
		b = blendChannel(b, a);

		return Color.rgb(r, g, b);
	}

	private static int blendChannel(int c, int a) {
		// Mixes the channel with white by weight a. Example: c = 100, a = 128 gives 12800 / 255 =
		// 50 in integer division, plus 255 - 128 = 127, for 177. With a = 0 the result is 255
		// (white), and with a = 255 it is c unchanged.
		int n = c * a / 255 + 255 - a;
		if (n > 255) {
			n = 255;
		}
		return n;
	}

	private void shareToWeibo() {
		// Installation is checked before API support, so a missing client only shows the first
		// message.
		boolean isInstalledWeibo = weiboShareApi.isWeiboAppInstalled();

		boolean supportApiLevel = weiboShareApi.isWeiboAppSupportAPI();
		if (!isInstalledWeibo) {
			Toast.makeText(this, "您还未安装微博客户端", Toast.LENGTH_SHORT).show();
		} else if (!supportApiLevel) {
			Toast.makeText(this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
		}

		else {
			// 初始化一个 WeiboMultiMessage 对象
			com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

			// 创建一个网页分享对象
			WebpageObject mediaObject = new WebpageObject();

			TextObject textObject = new TextObject();
			textObject.text = title;

			weiboMessage.textObject = textObject;

			Bitmap thumb = getShareThumb();

			// Unlike WeChat, the Weibo thumbnail is flattened but not rescaled.
			thumb = flattenToOpaque(thumb);
			if (thumb != null) {
				mediaObject.setThumbImage(thumb);
			} else {
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				b = flattenToOpaque(b);
				mediaObject.setThumbImage(b);
			}

			// Each share gets a new GUID as the media object's identifier.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			// 设置描述信息
			mediaObject.description = description;
			mediaObject.actionUrl = url;

			weiboMessage.mediaObject = mediaObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// transaction 唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;

			// 调用api接口发送数据到微博
			weiboShareApi.sendRequest(this, request);
		}
	}

	public void setBackgroundAlpha(float bgAlpha) {
		// The alpha is set on the activity window's attributes, so it affects the whole screen
		// behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void shareToQQ(int type) {
		// 初始化QQ分享API
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Type 1 goes to QQ with a single imageUrl string. Anything else goes to Qzone, which
		// takes imageUrl as a list. Both send req_type 1.
		if (type == 1) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", description);
			params.putString("targetUrl", url);
			// QQ receives the image as a URL built from the same path the background fetch used,
			// not as the decoded bitmap.
			params.putString("imageUrl", AppManager.getInstance().getServerUrl() + drawableUrl);
			tencentApi.shareToQQ(this, params, new QQUiListener());
		} else {
			Bundle params = new Bundle();
			ArrayList<String> imageURL = new ArrayList<String>();
			imageURL.add(AppManager.getInstance().getServerUrl() + drawableUrl);
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", description);
			params.putString("targetUrl", url);
			params.putStringArrayList("imageUrl", imageURL);
			tencentApi.shareToQzone(this, params, new QQUiListener());
		}
	}

	/**
	 * Only the back button is routed here and it finishes the activity; the share view and the
	 * popup entries have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finish();
			break;
		default:
			break;
		}

	}

}
