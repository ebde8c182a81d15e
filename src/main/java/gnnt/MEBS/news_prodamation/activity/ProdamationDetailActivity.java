/*
 * Shows a web page in an embedded WebView and lets the user share it to WeChat, Weibo, QQ or
 * Qzone. onCreate reads the page URL and share text from Intent extras, starts a background
 * download of the share image, sets up the views and loads the page. A bottom popup offers the
 * share targets and routes each to its own share method. Every share sends the page URL, title and
 * description. The WeChat and Weibo paths attach a thumbnail built from the downloaded image, or
 * from the app logo if no image is ready, after flattening it onto white.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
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
import com.sina.weibo.sdk.api.WeiboMultiMessage;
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

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.qqapi.QQUiListener;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.news_prodamation.pulltorefresh.library.PullToRefreshBase.Mode;
import gnnt.MEBS.news_prodamation.pulltorefresh.library.PullToRefreshWebView;

import java.util.ArrayList;

public class ProdamationDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * EXTRA_URL and the three keys below are the Intent extra names read in onCreate. The URL is
	 * both loaded into the WebView and used as the link target of every share.
	 */
	public static final String	EXTRA_URL	= "EXTRA_URL";
	private static final String	TAG			= ProdamationDetailActivity.class.getSimpleName();

	private WebView				webView;

	private String				url;
	private PullToRefreshWebView refreshWebView;
	private ImageButton			backButton;
	public static final String	EXTRA_TITLE			= "title";
	public static final String	EXTRA_DESCRIPTION	= "description";
	public static final String	EXTRA_DRAWABLE_URL	= "drawableURL";

	/**
	 * qqShareApi is recreated on each QQ or Qzone share, while weiboShareApi is created and
	 * registered once in onCreate.
	 */
	private Tencent qqShareApi;
	private IWeiboShareAPI weiboShareApi;
	/** 是否显示刷新按钮 **/
	private boolean pageLoadFailed = false;

	private String shareTitle;

	private String shareDescription;

	/**
	 * Written by the download thread in loadShareDrawable and read on the UI thread by
	 * getShareBitmap, hence volatile. It stays null until the download finishes, so a share made
	 * earlier falls back to the logo thumbnail.
	 */
	private volatile Drawable shareDrawable;

	private String shareImageUrl;

	/** 分享按钮 **/
	private TextView shareButton;
	private PopupWindow sharePopup;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_prodamation_detail);
		// The extras must be read before loadShareDrawable, which uses shareImageUrl. initViews
		// must run before loadUrl because it is what assigns webView.
		url = getIntent().getStringExtra(EXTRA_URL);
		shareTitle = getIntent().getStringExtra(EXTRA_TITLE);
		shareDescription = getIntent().getStringExtra(EXTRA_DESCRIPTION);
		shareImageUrl = getIntent().getStringExtra(EXTRA_DRAWABLE_URL);
		loadShareDrawable();
		initViews();
		webView.loadUrl(url);
		GnntLog.i(TAG, "Open url:" + url);
		// 创建微博api
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册到应用程序
		weiboShareApi.registerApp();
	}

	/**
	 * Fetches the image from the server URL plus shareImageUrl on a new thread, without waiting
	 * for it. The only effect is assigning shareDrawable when the fetch returns.
	 */
	private void loadShareDrawable() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				shareDrawable = NetWorkFile.getDrawable(ProdamationDetailActivity.this, AppManager.getInstance().getServerUrl() + shareImageUrl);
			}
		}).start();
	}

	/**
	 * Returns a Bitmap for the share thumbnail. A BitmapDrawable hands back its own bitmap. A
	 * NinePatchDrawable is drawn into a new bitmap at its intrinsic size. Any other drawable type,
	 * or no drawable yet, gives null, which callers treat as no image.
	 */
	private Bitmap getShareBitmap() {
		Bitmap imageData = null;
		if (shareDrawable != null) {
			if (shareDrawable instanceof BitmapDrawable) {
				imageData = ((BitmapDrawable) shareDrawable).getBitmap();
			} else if (shareDrawable instanceof NinePatchDrawable) {
				// A drawable that is not fully opaque gets ARGB_8888 so its transparency survives.
				// An opaque one gets the smaller RGB_565.
				imageData = Bitmap.createBitmap(shareDrawable.getIntrinsicWidth(), shareDrawable.getIntrinsicHeight(), shareDrawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
				Canvas canvas = new Canvas(imageData);
				shareDrawable.setBounds(0, 0, shareDrawable.getIntrinsicWidth(), shareDrawable.getIntrinsicHeight());
				shareDrawable.draw(canvas);
			}
		}
		return imageData;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		backButton.setOnClickListener(this);
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview_prodamation);
		// Pull-to-refresh starts disabled and is switched on only by the WebViewClient after a
		// load error.
		refreshWebView.setMode(Mode.DISABLED);
		webView = refreshWebView.getRefreshableView();
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);
		shareButton = (TextView) findViewById(R.id.ivShare);
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSharePopup();
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Wide viewport with overview mode lays the page out at its own viewport width and zooms
		// out to fit the screen. Together with the zoom settings, this lets desktop-width pages be
		// pinched.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	/**
	 * Keeps navigation inside this screen: every link the page follows is loaded into the same
	 * WebView, and returning true stops the system from handling it.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ProdamationDetailActivity.this.webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onReceivedError sets the flag while a load is failing, so the onPageFinished that
			// ends that load turns on pull-from-start refresh as the retry control.
			if (pageLoadFailed)
				refreshWebView.setMode(Mode.PULL_FROM_START);// 加载失败时显示刷新按钮
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			pageLoadFailed = true;
		}
	};
	private DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			GnntLog.i(TAG, "download file:" + url);
			// The download is handed to whatever app handles ACTION_VIEW for this URL; when no
			// app does, the page stays as it is.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener. It closes the screen without
		// touching the WebView history.
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each tap of the share button and shows it at the bottom of the screen.
	 * All five share entries go through shareClickListener.
	 */
	protected void showSharePopup() {
		View contentView = getLayoutInflater().inflate(R.layout.popupwindow_share, null);
		Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
		TextView txtFriends = (TextView) contentView.findViewById(R.id.txtShareFriends);
		TextView txtPYQ = (TextView) contentView.findViewById(R.id.txtSharePengyouquan);
		TextView txtWeibo = (TextView) contentView.findViewById(R.id.txtShareWB);
		TextView txtQQ = (TextView) contentView.findViewById(R.id.txtShareQQ);
		TextView txtQzone = (TextView) contentView.findViewById(R.id.txtShareQzone);
		txtFriends.setOnClickListener(shareClickListener);
		txtPYQ.setOnClickListener(shareClickListener);
		txtWeibo.setOnClickListener(shareClickListener);
		txtQQ.setOnClickListener(shareClickListener);
		txtQzone.setOnClickListener(shareClickListener);
		sharePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		sharePopup.setFocusable(true);
		sharePopup.setBackgroundDrawable(new PaintDrawable());
		// Dims the whole activity window while the popup is up. The dismiss listener restores full
		// opacity, so every way of closing the popup undims it.
		setWindowAlpha(0.9f);
		sharePopup.setAnimationStyle(R.style.popwin_anim_style);
		sharePopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
			}
		});

		sharePopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Maps each popup entry to a share call. 0 and 1 select the WeChat scene; 1 and 2 select QQ or
	 * Qzone. Only the two WeChat branches dismiss the popup here; the Weibo and QQ branches leave
	 * it showing.
	 */
	private OnClickListener shareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtShareFriends:
				shareToWeChat(0);
				if (sharePopup != null && sharePopup.isShowing())
					sharePopup.dismiss();
				break;
			case R.id.txtSharePengyouquan:
				shareToWeChat(1);
				if (sharePopup != null && sharePopup.isShowing())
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
			}
		};
	};

	/**
	 * Share to WeChat friends or pengyouquan.
	 * 
	 * @param type
	 *            0: friends, 1: pengyouquan
	 */
	private void shareToWeChat(final int type) {
		// A fresh WeChat API object is made per share. When the client is not installed, a toast
		// is shown and nothing is sent.
		wxApi = WXAPIFactory.createWXAPI(ProdamationDetailActivity.this, "YOUR_WECHAT_APP_ID", true);
		// 是否安装微信
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(ProdamationDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url
			webpage.webpageUrl = url;
			// 用webpage对象初始化WXMediaMessage对象
			final WXMediaMessage msg = new WXMediaMessage(webpage);
			// 填写网页标题、描述、位图
			msg.title = shareTitle;
			msg.description = shareDescription;
			// 自定义一个Logo
			// withWhiteBackground passes null through, so null here means no downloaded image and
			// the logo is used instead.
			Bitmap thumb = withWhiteBackground(getShareBitmap());
			// Example: if the image download has not finished, getShareBitmap returns null,
			// withWhiteBackground returns null, and the logo resource is flattened and used.
			if (thumb != null) {
				msg.setThumbImage(thumb);
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				thumb = withWhiteBackground(bmp);
				msg.setThumbImage(thumb);
			}
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The type argument is passed straight through as the WeChat scene.
			req.scene = type;
			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		}
	}

	/**
	 * 把带透明度的图片合成到白色背景上
	 */
	public static Bitmap withWhiteBackground(Bitmap sourceBitmap) {
		// Copies the bitmap pixel by pixel in row-major order. The pixel at (x, y) lands at index
		// y*width+x. Each pixel is blended with white, so the result is a fully opaque ARGB_8888
		// bitmap of the same size. A null source yields null, which the share methods rely on to
		// pick the logo.
		if (sourceBitmap == null)
			return null;
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		int[] pixels = new int[width * height];
		int pixel;
		int offset = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixel = sourceBitmap.getPixel(x, y);
				pixels[offset++] = blendPixelWithWhite(pixel);
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
	}

	/**
	 * Alpha is dropped. Color.rgb always produces alpha 255.
	 */
	private static int blendPixelWithWhite(int srcPixel) {
		int srcAlpha = Color.alpha(srcPixel);
		int r = Color.red(srcPixel);
		int g = Color.green(srcPixel);
		int b = Color.blue(srcPixel);

		r = blendChannel(r, srcAlpha);
		g = blendChannel(g, srcAlpha);
		b = blendChannel(b, srcAlpha);

		return Color.rgb(r, g, b);
	}

	/**
	 * Standard "over white" blend: channel*alpha/255 plus the white left showing through. Example:
	 * channel 200 at alpha 128 gives 25600/255 = 100 (integer division) + 127 = 227. Alpha 0 gives
	 * 255 (pure white), and alpha 255 leaves the channel unchanged.
	 */
	private static int blendChannel(int srcChannel, int srcAlpha) {
		return Math.min(255, srcChannel * srcAlpha / 255 + (255 - srcAlpha));
	}

	/**
	 * set the alpha of a window
	 * 
	 * @param bgAlpha
	 *            0.0 is completely transparent and 1.0 is completely opaque
	 */
	public void setWindowAlpha(float bgAlpha) {
		// Changes the alpha of this activity's entire window, not just the popup.
		LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Refuses with a toast when the client is missing, or when it cannot accept SDK shares.
	 * Otherwise it sends a text object holding the title, plus a web page object with title,
	 * description, URL and a thumbnail. The thumbnail follows the same image-or-logo fallback as
	 * WeChat.
	 */
	private void shareToWeibo() {
		// 判断是否安装了微博客户端
		final boolean installedWeibo = weiboShareApi.isWeiboAppInstalled();
		// 判断微博客户端版本是否支持第三方发送微博
		final boolean supportWeiboSDK = weiboShareApi.isWeiboAppSupportAPI();
		if (!installedWeibo) {
			Toast.makeText(ProdamationDetailActivity.this, "您还未安装微博客户端", Toast.LENGTH_SHORT).show();
		} else if (!supportWeiboSDK) {
			Toast.makeText(ProdamationDetailActivity.this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
		} else {
			// 1. 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			// 2. 初始化网页
			WebpageObject webpageObject = new WebpageObject();
			TextObject textObject = new TextObject();
			textObject.text = shareTitle;
			weiboMessage.textObject = textObject;
			Bitmap thumb = withWhiteBackground(getShareBitmap());
			if (thumb != null) {
				webpageObject.setThumbImage(thumb);
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				thumb = withWhiteBackground(bmp);
				webpageObject.setThumbImage(thumb);
			}
			// Each web page object gets a freshly generated GUID as its identifier.
			webpageObject.identify = Utility.generateGUID();
			webpageObject.title = shareTitle;
			webpageObject.description = shareDescription;
			webpageObject.actionUrl = url;
			weiboMessage.mediaObject = webpageObject;

			// 用transaction唯一标识一个请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboShareApi.sendRequest(ProdamationDetailActivity.this, request);
		}
	}

	/**
	 * Type 1 shares to QQ. Any other value shares to Qzone. Both send req_type 1 with title,
	 * summary and target URL.
	 */
	private void shareToQQ(int type) {
		qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		if(type == 1){
			Bundle params = new Bundle();
	        params.putInt("req_type", 1);
	        params.putString("title", shareTitle);  // 这条分享消息被好友点击后的标题
	        params.putString("summary",  shareDescription); // 分享的消息摘要
	        params.putString("targetUrl", url);  // 点击消息后的跳转URL
	        // The image goes as a server URL string, not as the downloaded drawable, so this path
	        // does not depend on loadShareDrawable having finished.
	        params.putString("imageUrl",AppManager.getInstance().getServerUrl()+shareImageUrl);  // 所分享的图片URL
			qqShareApi.shareToQQ(ProdamationDetailActivity.this,params, new QQUiListener());
		}else{
			Bundle params = new Bundle();
	        // Qzone takes the image URL as a one-element string list instead of a single string.
	        ArrayList<String>imageURL = new ArrayList<String>();
	        imageURL.add(AppManager.getInstance().getServerUrl()+shareImageUrl);
	        params.putInt("req_type", 1);
	        params.putString("title", shareTitle);  // 这条分享消息被好友点击后的标题
	        params.putString("summary", shareDescription);
	        params.putString("targetUrl", url);      // 点击消息后的跳转URL
	        params.putStringArrayList("imageUrl", imageURL); // 所分享的图片URL
	        qqShareApi.shareToQzone(ProdamationDetailActivity.this, params, new QQUiListener());// 分享消息操作
		}
	}
}
