/*
 * Hosts a web app in a WebView, loading the URL passed in the launching Intent, and exposes a
 * JavaScript bridge named "norravio". Through the bridge the page can save base64 data to the
 * gallery, share a mini-program card through WxApi, and ask the app to open a collect directory.
 * The three static factories each build or accept a URL and store it under one extra key, which
 * onCreate reads; an empty value ends the activity at once. openCollectDirectory2 resolves a
 * directory path from JSON into a sandbox on an IO thread, then posts a SandboxRequest on the
 * EventBus and brings NorravioHome forward. Its subscriptions are dropped in onDestroy, which also
 * detaches and destroys the WebView.
 */
package norravio.android.v2.ui.webapp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.ActivityComponent;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.SandboxRequest;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioWebViewJavascriptInterface;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.model.json.InboxCollectDirectory;
import norravio.android.model.json.WeChatMiniProgramData;
import norravio.android.utils.ImageCompressor;
import norravio.android.utils.JsonUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.StringUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.glide.GlideStrings;
import norravio.android.v2.util.MediaSaver;
import norravio.android.v2.util.ResourceStrings;
import norravio.android.widget.CustomProgressBar;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.wxapi.WxApi;
import norravio.android.wxapi.WxStrings;

import org.greenrobot.eventbus.EventBus;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class NorravioInboxActivity extends NsSecurityActionBarActivity {

	private static final String TAG = "NorravioInboxActivity";

	/**
	 * Single extra key written by every factory below and read back in onCreate.
	 */
	private static final String EXTRA_INBOX_WEB_APP_URL = "extra.INBOX_WEB_APP_URL";

	private WebView webView;

	/**
	 * buildDefaultUrl returns "" when the URI cannot be formed, and onCreate then shows an error
	 * toast and finishes.
	 */
	public static Intent createIntent(Context context) {
		String url = buildDefaultUrl();
		Intent intent = new Intent(context, NorravioInboxActivity.class);
		intent.putExtra(EXTRA_INBOX_WEB_APP_URL, url);
		return intent;
	}

	public static Intent createIntentForUrl(Context context, String url) {
		Intent intent = new Intent(context, NorravioInboxActivity.class);
		intent.putExtra(EXTRA_INBOX_WEB_APP_URL, url);
		return intent;
	}

	/**
	 * buildPathUrl reads the full sandbox list from SandboxDao, so this runs that lookup on the
	 * caller's thread.
	 */
	public static Intent createIntentForPath(Context context, NorravioPath ncFile) {
		String url = buildPathUrl(ncFile);
		Intent intent = new Intent(context, NorravioInboxActivity.class);
		intent.putExtra(EXTRA_INBOX_WEB_APP_URL, url);
		return intent;
	}

	private CustomProgressBar pageLoadingBar;

	private ProgressBar loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_norravio_inbox);

		String url = getIntent().getStringExtra(EXTRA_INBOX_WEB_APP_URL);
		// A factory may have produced "" on a URI failure. The early return leaves webView unset,
		// which is why onDestroy checks it for null.
		if (StringUtils.isEmpty(url)) {
			showToastMessage(getString(R.string.all_error_text));
			finish();
			return;
		}

		this.webView = findViewById(R.id.wb_norravio_inbox);
		this.pageLoadingBar = findViewById(R.id.pb_page_loading);
		this.loadingView = findViewById(R.id.loading_view);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDomStorageEnabled(true);

		// 启用JavaScript并添加JavaScript接口
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge holds only a weak reference to this activity, so the page's object does not
		// keep a finished activity reachable.
		WebAppInterface webAppInterface = new WebAppInterface(this);
		webView.addJavascriptInterface(webAppInterface, "norravio");

		webView.setWebChromeClient(new InboxChromeClient(this));
		// 设置WebViewClient
		webView.setWebViewClient(new InboxWebViewClient(this));

		// Downloads whose URL starts with the given prefix are not written natively. buildUrl
		// wraps the URL and MIME type into a new URL that is loaded in this same WebView. Any
		// other download only shows a failure toast.
		webView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
			if (url1.startsWith(GlideStrings.decodeString(""))) {
				String webpackStyleUrl = buildUrl(url1, mimetype);
				webView.loadUrl(webpackStyleUrl);
			} else {
				ToastUtils.showToast(R.string.failed_to_save);
			}
		});

		webView.loadUrl(StringUtils.normalizeUrl(url));
	}

	static class WebAppInterface implements NorravioWebViewJavascriptInterface {

		private final WeakReference<Context> contextWeakReference;

		WebAppInterface(Context context) {
			this.contextWeakReference = new WeakReference<Context>(context);
		}

		// 在HTML中调用此方法
		@JavascriptInterface
		public void getBase64FromBlobData(String base64) {
			// Decoded bytes go to a temp file first. A decode or write error is only logged; the
			// size check below still decides the outcome, so a missing or empty file reports
			// failure.
			File file = StorageUtils2.createTempFile();
			boolean isSaved = false;
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// When the marker is present, decoding starts one character past the first index
				// of the separator. If the separator is absent, indexOf gives -1 and the whole
				// string is decoded.
				if (base64.contains(MediaSaver.decodeString(""))) {
					int startIndex = base64.indexOf(WxStrings.decodeString(""));
					String imgBase64 = base64.substring(startIndex + 1);

					fos.write(Base64.decode(imgBase64, Base64.DEFAULT));
				} else {
					fos.write(Base64.decode(base64, Base64.DEFAULT));
				}
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Saving needs a non-empty file and a live context; otherwise isSaved stays false and
			// the failure toast is shown.
			if (file.exists() && file.length() > 0) {
				Context context;
				if ((context = contextWeakReference.get()) != null) {
					isSaved = MediaSaver.saveToGallery(context, file);
				}
			}

			if (isSaved) {
				ToastUtils.showToast(R.string.saved_successfully);
			} else {
				ToastUtils.showToast(R.string.failed_to_save);
			}
		}

		// 在HTML中调用此方法
		@JavascriptInterface
		public void shareToWechatWithMiniProgram(String wechatMiniProgramDataJson) {
			// Checks run in order: live context (silent return), JSON parse, app installed,
			// non-empty user name. Each failure after the first shows a toast and stops.
			Context context = contextWeakReference.get();
			if (context == null) return;

			WeChatMiniProgramData weChatMiniProgramData;

			try {
				weChatMiniProgramData = JsonUtils.fromJson(wechatMiniProgramDataJson, WeChatMiniProgramData.class);
			} catch (Exception e) {
				ToastCompact.makeText(context, context.getString(R.string.publish_failed), Toast.LENGTH_SHORT).show();
				return;
			}

			// check wechat app is installed
			if (!WxApi.getInstance().isWxAppInstalled()) {
				ToastCompact.makeText(context, context.getString(R.string.weixin_app_is_not_installed), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// check data is valid or not
			if (StringUtils.isEmpty(weChatMiniProgramData.getUserName())) {
				ToastCompact.makeText(context, context.getString(R.string.publish_failed), Toast.LENGTH_SHORT).show();
				return;
			}

			Bitmap bitmap = null;

			try {
				// The cover is rendered off-screen: inflated with no parent, measured to exactly
				// 540x432, laid out, title re-centred, then drawn into an RGB_565 bitmap. Any
				// exception leaves bitmap null, so the drawable fallback below is used.
				View view = LayoutInflater.from(context).inflate(R.layout.partial_miniprogram_cover_inbox, null);
				view.setPadding(0, 0, 0, 0);

				TextView tv_title = view.findViewById(R.id.tv_title);
				tv_title.setText(weChatMiniProgramData.getCollectionTitle());

				view.measure(
						View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY)
				);
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

				// Horizontal centring, for example: a title measured 300 wide gets left = (540 -
				// 300) / 2 = 120 and right = 420. Top and bottom keep the values from layout.
				tv_title.layout(
						(view.getMeasuredWidth() - tv_title.getMeasuredWidth()) / 2,
						tv_title.getTop(),
						(view.getMeasuredWidth() - tv_title.getMeasuredWidth()) / 2 + tv_title.getMeasuredWidth(),
						tv_title.getBottom()
				);

				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				view.draw(canvas);
			} catch (Exception ignore) {
			}

			// use build-in template
			if (bitmap == null) {
				Resources res = context.getResources();
				bitmap = BitmapFactory.decodeResource(res, R.drawable.share_miniprogram_inbox);
			}

			if (bitmap == null) {
				ToastCompact.makeText(context, context.getString(R.string.publish_failed), Toast.LENGTH_SHORT).show();
				return;
			}

			byte[] bytes = ImageCompressor.toPngBytes(bitmap, false);

			// lower the quality until the cover fits into 128 KB
			int quality = 95;
			int size = bytes.length;
			// PNG is tried first. Only if it exceeds 131072 bytes does the loop re-encode as JPEG
			// at 95, 90, 85 and so on. Example: a 200 KB PNG, then 150 KB at 95, then 110 KB at 90
			// stops the loop with quality already lowered to 85.
			while (size > 131072) {
				bytes = ImageCompressor.toJpegBytes(bitmap, quality, false);
				size = bytes.length;
				quality -= 5;
			}

			// Only the encoded bytes are passed on, so the bitmap can be recycled before sharing.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}

			WxApi.getInstance().shareMiniProgram(
					weChatMiniProgramData.getTitle(),
					weChatMiniProgramData.getDesc(),
					bytes,
					weChatMiniProgramData.getWebpageUrl(),
					weChatMiniProgramData.getUserName(),
					weChatMiniProgramData.getPath(),
					weChatMiniProgramData.isWithShareTicket(),
					0
			);
		}

		@JavascriptInterface
		public boolean isWebView() {
			return true;
		}

		@JavascriptInterface
		public void openCollectDirectory(String inboxCollectDirectoryJson) {
			Context context = contextWeakReference.get();
			if (context == null) return;

			// The call is forwarded only when the referenced context is this activity; otherwise
			// it is ignored.
			if (context instanceof NorravioInboxActivity) {
				((NorravioInboxActivity) context).openCollectDirectory2(inboxCollectDirectoryJson);
			}
		}
	}

	/**
	 * Collects subscriptions from openCollectDirectory2 so onDestroy can cancel them before views
	 * are torn down.
	 */
	private final SubscriptionList subscriptions = new SubscriptionList();

	/**
	 * The inner subscribeOn(io) decides where the create body runs. The outer subscribeOn(main)
	 * runs doOnSubscribe, so the loading view is shown on the main thread, and results are
	 * delivered on the main thread.
	 */
	public void openCollectDirectory2(String inboxCollectDirectoryJson) {
		Subscription subscription = Observable.create(subscriber -> {
			InboxCollectDirectory inboxCollectDirectory = JsonUtils.fromJson(inboxCollectDirectoryJson, InboxCollectDirectory.class);
			String collectDirectory = inboxCollectDirectory.directoryPath;
			if (collectDirectory.startsWith("/")) {
				// With a leading "/" at index 0 this drops exactly one character, e.g. "/Docs/a/b"
				// becomes "Docs/a/b".
				collectDirectory = collectDirectory.substring(collectDirectory.indexOf("/") + 1);
			}

			String norravioPath = collectDirectory.substring(collectDirectory.indexOf("/"));
			if (!norravioPath.endsWith("/")) {
				norravioPath += "/";
			}

			String sandboxName = collectDirectory.substring(0, collectDirectory.indexOf("/"));
			NSSandbox targetSandbox = null;
			// try to read a sandbox id from the first path segment
			long sandboxId = -1L;
			// This mirrors the form buildPathUrl writes for the default sandbox: ResourceStrings
			// marker, id, GlideStrings marker. The text between the last marker and the suffix is
			// parsed as an id; a non-numeric value leaves -1.
			if (sandboxName.endsWith(GlideStrings.decodeString(""))) {
				String target = sandboxName.substring(sandboxName.lastIndexOf(ResourceStrings.decodeString("")) + 1, sandboxName.lastIndexOf(GlideStrings.decodeString("")));
				try {
					sandboxId = Long.parseLong(target);
				} catch (NumberFormatException e) {
					sandboxId = -1L;
				}
			}
			List<NSSandbox> sandboxes = SandboxDao.listSandboxes(SandboxDao.ListType.ALL);
			// A match by id wins; matching by name is tried only when no id was parsed or no
			// sandbox had that id.
			if (sandboxId != -1L) {
				for (NSSandbox sandbox : sandboxes) {
					if (sandbox.getSandboxId() == sandboxId) {
						targetSandbox = sandbox;
						break;
					}
				}
			}

			if (targetSandbox == null) {
				for (NSSandbox sandbox : sandboxes) {
					String name;
					// The default sandbox is compared under the empty name, the same empty segment
					// buildPathUrl starts from.
					if (sandbox.isDefault()) {
						name = getString(R.string.default_sync_folder_name);
						name = "";
					} else {
						name = sandbox.getDisplayName();
					}

					if (name.equals(sandboxName)) {
						targetSandbox = sandbox;
						break;
					}
				}
			}

			if (targetSandbox != null) {
				SandboxRequest sandboxRequest = new SandboxRequest(
						targetSandbox.getSandboxId(),
						targetSandbox.getMagic(),
						norravioPath,
						false
				);
				// The request carries the page's original JSON alongside the resolved id, magic
				// and path.
				sandboxRequest.sourceJson = inboxCollectDirectoryJson;
				subscriber.onNext(sandboxRequest);
				subscriber.onCompleted();
			} else {
				// An unresolved sandbox reaches the error callback, which shows the no-such-file
				// toast.
				subscriber.onError(new Exception(ResourceStrings.decodeString("")));
			}
		}, Emitter.BackpressureMode.LATEST)
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(() -> loadingView.setVisibility(View.VISIBLE))
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						request -> {
							loadingView.setVisibility(View.GONE);
							// The request is posted before NorravioHome is started with CLEAR_TOP,
							// so the post happens before that activity is brought forward.
							EventBus.getDefault().post((SandboxRequest) request);

							Intent intent = new Intent(this, NorravioHome.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						},
						e -> {
							loadingView.setVisibility(View.GONE);
							ToastCompact.makeText(this, getString(R.string.no_such_file), Toast.LENGTH_SHORT).show();
						}
				);

		subscriptions.add(subscription);
	}

	private static final String EMPTY_STRING = "";

	// Builds the URL loaded for a handled download
	public static String buildUrl(String url, String mimeType) {
		return new StringBuilder()
				.insert(0, ResourceStrings.decodeString(""))
				.append(url)
				.append(GlideStrings.decodeString(""))
				.append(mimeType)
				.append(ResourceStrings.decodeString("")).toString();
	}

	private ValueAnimator progressAnimator;

	// Animates the page loading bar up to the given progress (0-100)
	final void animateProgress(int newProgress) {
		// Progress only moves forward, so a lower or equal value is ignored. A running animation
		// is cancelled and a new one runs from the current value to the target over 500 ms.
		if (pageLoadingBar == null) return;

		int oldProgress = pageLoadingBar.getProgress();
		if (oldProgress >= newProgress) return;

		if (progressAnimator != null) {
			progressAnimator.cancel();
			progressAnimator = null;
		}

		progressAnimator = ValueAnimator.ofInt(pageLoadingBar.getProgress(), newProgress);
		progressAnimator.addUpdateListener(animation -> {
			int realNewProgress = (Integer) animation.getAnimatedValue();
			// The bar takes a fraction, e.g. an animated 60 becomes 0.6F. Once the bar reports 100
			// it is hidden.
			pageLoadingBar.setProgress(realNewProgress / 100.0F);
			if (pageLoadingBar.getProgress() == 100) {
				pageLoadingBar.setVisibility(View.GONE);
			}
		});
		progressAnimator.setDuration(500);
		progressAnimator.start();
	}

	/**
	 * A non-default sandbox contributes its display name. For the default one, an id segment is
	 * written only if some non-default sandbox has an empty display name; otherwise the segment
	 * stays "".
	 */
	private static String buildPathUrl(NorravioPath norravioPath) {
		NSSandbox sandbox = norravioPath.getSandbox();
		String sandboxName = "";
		if (sandbox.isDefault()) {
			for (NSSandbox other : SandboxDao.listSandboxes(SandboxDao.ListType.ALL)) {
				if ("".equals(other.getDisplayName()) && !other.isDefault()) {
					sandboxName = new StringBuilder().insert(0, "").append(ResourceStrings.decodeString(""))
							.append(sandbox.getSandboxId()).append(GlideStrings.decodeString("")).toString();
					break;
				}
			}
		} else {
			sandboxName = norravioPath.getSandbox().getDisplayName();
		}

		// For example, name "Docs" and path "/a/b/" give "/Docs/a/b/". The one-entry map then
		// yields "path=/Docs/a/b/&", and deleteCharAt removes the trailing "&".
		String fullPath = new StringBuilder().insert(0, "/").append(sandboxName).append(norravioPath.getNorravioPath()).toString();
		Map<String, String> params = new HashMap<>();
		params.put("path", fullPath);
		StringBuilder query = new StringBuilder();
		for (String key : params.keySet()) {
			query.append(key);
			query.append('=');
			query.append(params.get(key));
			query.append('&');
		}
		String queryString = query.deleteCharAt(query.length() - 1).toString();

		URI uri;
		try {
			uri = new URI("https", "workspace.filehub.example", ResourceStrings.decodeString(""), null, null);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// "" is returned on failure, and onCreate rejects it.
			return "";
		}
		return uri + GlideStrings.decodeString("") + queryString;
	}

	private static String buildDefaultUrl() {
		URI uri;
		try {
			uri = new URI("https", "workspace.filehub.example", ResourceStrings.decodeString(""), null);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return "";
		}
		return uri.toString();
	}

	private static final int REQUEST_FILE_CHOOSER = 1;

	/**
	 * Package-private, so other classes in this package can set it together with pendingUploadPath
	 * before the chooser is launched.
	 */
	ValueCallback<Uri[]> filePathCallback;

	String pendingUploadPath;

	// Delivers the file chooser result to the pending web callback
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the returned data URI is used, or pendingUploadPath when no data comes
		// back. Any other result passes null, which WebView treats as a cancelled pick. The
		// callback is then cleared so the next chooser can register.
		if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK) {
				if (data == null || data.getDataString() == null) {
					if (pendingUploadPath != null) {
						results = new Uri[]{Uri.parse(pendingUploadPath)};
					}
				} else {
					String dataString = data.getDataString();
					if (!StringUtils.isEmpty(dataString)) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(results);
				filePathCallback = null;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected ActivityComponent createPresenter() {
		return ActionBarDelegate.create(this);
	}

	@Override
	public void onBackPressed() {
		// Back walks the page's history first and closes the activity only when there is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps WebView processing in step with the activity lifecycle.
		this.webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.webView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops pending callbacks from touching loadingView after teardown.
		subscriptions.unsubscribe();

		if (webView != null) {
			// The WebView is removed from its parent before destroy(), and the field is nulled so
			// the early null check guards any later use.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
