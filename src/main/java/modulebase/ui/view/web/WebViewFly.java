/*
 * Extends WebView with a progress bar fed by page progress and a header view that collapses and
 * expands with vertical drags before the page itself scrolls. It also forwards title, URL
 * override, request interception, image long-press and file-chooser events to one callback
 * interface. The header collapses by moving its top padding between minus its height and zero.
 * Page start and finish set the loading flag that goBack and the progress logic read. Progress of
 * 50 or more, and each page finish, re-check whether the header is shown based on back history.
 * After a file chooser opens, the host must pass its result to setWebData.
 */
package modulebase.ui.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewFly extends WebView {
    private WebViewCallback webClient;
    private ProgressView progressView;
    private String title;
    /**
     * True between onPageStarted and onPageFinished.
     */
    private boolean loading;
    /**
     * Raw screen Y of the last touch, shared by the header's own listener and onTouchEvent, so
     * drags on either are measured the same way.
     */
    private int lastTouchY = 0;
    /**
     * Pending file-chooser callback, held until setWebData delivers a result; null while no
     * chooser is open.
     */
    private ValueCallback fileCallback;
    /**
     * Header height in pixels, read lazily because getHeight is 0 before layout; once non-zero it
     * stays cached.
     */
    private int headHeight;
    private View headView;
    /**
     * Built with the view, so the default Handler constructor ties it to the looper of the thread
     * that created the view.
     */
    private UiHandler uiHandler = new UiHandler();
    /**
     * While true, updateHeadVisibility leaves the header alone. It is taken from the header's
     * visibility when the header is set and at each load, and destroy forces it to true.
     */
    private boolean headHidden;

    public WebViewFly(Context context) {
        // The WebView is built on the passed context (the screen), so the page's dialogs have its
        // window.
        super(context);
        init(context);
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewFly(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        setWebViewClient(new ViewClient());
        setWebChromeClient(new ChromeClient());
        setOnLongClickListener(new LongClickListener());
    }

    /**
     * 设置进度条
     *
     * @param progress
     */
    public void setProgressView(ProgressView progress) {
        progressView = progress;
    }

    /**
     * 添加headView
     */
    public void setWebViewHead(View head) {
        if (head == null) {
            return;
        }
        headView = head;
        headHidden = headView.getVisibility() == GONE;
        headView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Height is read on the first touch, because layout has run by then.
                if (headHeight == 0) {
                    headHeight = headView.getHeight();
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        float rawY = event.getRawY();
                        // A positive sub means the finger moved down, which expands the header; a
                        // negative sub collapses it.
                        int sub = (int) (rawY - lastTouchY);
                        lastTouchY = (int) rawY;
                        scrollHead(sub);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        break;
                }
                // Returning true keeps the whole gesture on the header, so later moves keep
                // reaching this listener.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no usable header, every touch goes straight to the WebView.
        if (isHeadScrollBlocked()) {
            return super.onTouchEvent(event);
        }
        int top = headView.getPaddingTop();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                int sub = (int) (rawY - lastTouchY);
                lastTouchY = (int) rawY;
                int scrollY = getScrollY();
                // When the page is at its top, the header is fully collapsed and the finger moves
                // up, the page scrolls. For example, headHeight 120, padding -120 and sub -15 pass
                // through to the WebView.
                if (scrollY == 0 && -top == headHeight && sub < 0) {
                    return super.onTouchEvent(event);
                }
                // Once the page has scrolled, the WebView handles moves, so the header only moves
                // while the page is at its top.
                if (scrollY > 0) {
                    return super.onTouchEvent(event);
                }
                // Otherwise the move resizes the header and is consumed; for example, padding -120
                // with sub 30 gives -90.
                scrollHead(sub);
                return true;
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only records the start point and still reaches the WebView.
                lastTouchY = (int) event.getRawY();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isHeadScrollBlocked() {
        if (headView == null || headView.getVisibility() == View.GONE) {
            return true;
        }
        if (headHeight == 0) {
            headHeight = headView.getHeight();
        }
        //标题高度为0就阻塞滑动
        return headHeight == 0;
    }

    /**
     * Clamps padding to the range from -headHeight to 0. With headHeight 120, padding -100 and sub
     * -40 gives -140, which is clamped to -120. Padding -10 and sub 25 gives 15, which is clamped
     * to 0.
     */
    private void scrollHead(int sub) {
        int padding = headView.getPaddingTop();
        padding = padding + sub;
        //当上滑超过高度，就不在滑动
        if (padding < -headHeight) {
            padding = -headHeight;
        }
        //当下滑大于0的时候，就始终为0
        if (padding > 0) {
            padding = 0;
        }
        headView.setPadding(0, padding, 0, 0);
    }

    @Override
    public void loadUrl(String url) {
        // The header's visibility at load time decides whether updateHeadVisibility may change it
        // during this load.
        if (headView != null) {
            headHidden = headView.getVisibility() == GONE;
        }
        super.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (headView != null) {
            headHidden = headView.getVisibility() == GONE;
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void goBack() {
        // If a load is in progress, it is stopped and the bar is reset to 1 before going back.
        if (loading) {
            stopLoading();
        }
        if (loading && progressView != null) {
            progressView.setProgress(1);
        }
        super.goBack();
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            log("onProgressChanged", "进度" + newProgress + " url:" + view.getUrl());
            super.onProgressChanged(view, newProgress);
            // From 50 percent on, each call posts a header re-check through uiHandler, so the
            // header can change before the page finishes.
            if (newProgress >= 50) {
                uiHandler.sendEmptyMessage(1);
            }

            if (progressView == null) {
                return;
            }
            //如果正在加载，则不响应100进度
            if (loading && 100 == newProgress) {
                return;
            }
            // An unchanged value is not set again.
            if (progressView.getProgress() == newProgress) {
                return;
            }
            progressView.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webClient != null) {
                webClient.onTitleReceived(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        //文件选择器
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept for setWebData. Without webClient, false is returned and no
            // chooser is shown.
            if (webClient != null) {
                fileCallback = filePathCallback;
                return webClient.onShowFileChooser2(webView, filePathCallback, fileChooserParams);
            }
            return false;
        }
    }

    class ViewClient extends WebViewClient {
        //SSL错误时回调，默认取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * 当网页请求资源时调用
         *
         * @param view    WebView
         * @param request 描述
         */

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Without a callback, the default handling is used.
            if (webClient == null) {
                return super.shouldInterceptRequest(view, request);
            }
            if (request == null)
                return super.shouldInterceptRequest(view, request);
            Uri uri = request.getUrl();
            if (uri == null) {
                return super.shouldInterceptRequest(view, request);
            }
            String method = request.getMethod();
            boolean get = method.equalsIgnoreCase("get");
            // Non-GET requests return null, so the WebView loads them itself without asking the
            // callback.
            if (!get) {
                return null;
            }
            String url = uri.toString();
            // The callback's response, or null for the default load, decides what the page gets
            // for this GET.
            return webClient.interceptRequest(view, request, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webClient == null) {
                return super.shouldInterceptRequest(view, url);
            }
            // This older overload has no request object, so the callback gets null for it.
            return webClient.interceptRequest(view, null, url);
        }

        //请求开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading = true;
            log("-----开始---------", "url：" + view.getUrl() + " s:" + url);
        }

        //重定向
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a callback, false lets the WebView load the URL itself; otherwise the
            // callback's result decides, and true means the host handled it.
            if (webClient == null) {
                return false;
            }
            log("-----重定向---------", "url：" + getUrl() + " url:" + url);
            return webClient.onUrlOverride(url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        //请求结束
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            log("-----结束---------", "url：" + view.getUrl() + " s:" + url);
            loading = false;
            if (progressView != null) {
                progressView.setProgress(100);
            }
            // The finished URL serves as the title when none is stored.
            if (TextUtils.isEmpty(title)) {
                title = url;
            }
            log("onPageFinished", "-----------------");
            // Header visibility is re-checked once the page's back history is settled.
            updateHeadVisibility();
        }
    }


    /**
     * 设置文件上传值
     *
     * @param intent
     */
    public void setWebData(Intent intent) {
        // There is nothing to deliver unless onShowFileChooser stored a callback.
        if (fileCallback == null) {
            return;
        }
        // A null intent is passed on as a null value, and the callback is dropped.
        if (intent == null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
            return;
        }
        Uri data = intent.getData();
        // Above API 18 the Uri is wrapped in a one-element array; otherwise the bare Uri is
        // passed. The callback is cleared after either path, so a second call does nothing.
        if (Build.VERSION.SDK_INT > 18) {
            fileCallback.onReceiveValue(new Uri[]{data});
        } else {
            fileCallback.onReceiveValue(data);
        }
        fileCallback = null;
    }

    @Override
    public void destroy() {
        // Set before destroying, so a uiHandler message that arrives later makes no header change.
        headHidden = true;
        super.destroy();
    }

    /**
     * 根据是否可以返回，处理view的显示和隐藏
     */
    private void updateHeadVisibility() {
        //如果是隐藏状态，就不再改变隐藏
        if (headHidden) {
            return;
        }
        // The header is hidden when there is history to go back to and shown on the first page.
        boolean back = canGoBack();
        if (headView == null) {
            return;
        }
        if (back) {
            headView.setVisibility(GONE);
        }
        if (!back) {
            headView.setVisibility(VISIBLE);
        }
    }

    class LongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (webClient == null) {
                return false;
            }
            HitTestResult result = getHitTestResult();
            // Only image hits, plain or linked, are reported, with the extra string of the
            // HitTestResult.
            if (result.getType() == HitTestResult.IMAGE_TYPE ||
                    result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String extra = result.getExtra();
                webClient.onHitLongClick(extra);
            }
            // Returning false keeps the WebView's default long-press handling.
            return false;
        }
    }

    /**
     * 设置客户端
     *
     * @param client
     */
    public void setOnWebClient(WebViewCallback client) {
        webClient = client;
    }

    /**
     * 所有的关于网页回调集合
     */
    public interface WebViewCallback {
        //URL重定向
        boolean onUrlOverride(String url);

        //网页拦截资源请求
        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request, String url);

        //标题回调
        void onTitleReceived(String title);

        //长按.就是当前点击的内容
        void onHitLongClick(String extra);

        //文件上传
        boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private void log(String key, String value) {
    }

    class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every message triggers the re-check, whatever its what value.
            super.handleMessage(msg);
            log("UiHandler", "-----------------");
            updateHeadVisibility();
        }
    }
}
