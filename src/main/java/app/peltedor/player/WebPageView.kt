/*
 * Shows an HTML story page in a WebView and exchanges events with its script in both directions.
 * bind fetches the HTML through HtmlCache, applies the story's from/to replacements, registers
 * NativeBridge as "Native" and loads the result hidden. The page's "ready" event pauses the page,
 * shows it and reports its duration through onSuccess, while "redirect" passes an optional url to
 * onClick. play and pause send "resume" and "pause" to the page's eventReceived function through a
 * javascript: URL. release removes the bridge, blanks the page and hides it; cache failures and
 * main-frame load errors report onFail.
 */
package app.peltedor.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import app.htmlcache.HtmlCache
import app.story.data.PeltedorGroupItem
import app.story.data.StoryItem
import org.json.JSONObject
import kotlin.math.roundToLong

@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "ViewConstructor")
internal class WebPageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val htmlCache: HtmlCache
) : StoryLayerView(context, attrs, defStyleAttr) {

    /**
     * JavaScript must be enabled for the bridge and for sendEvent; media may start without a user
     * gesture, so the page can play once resumed.
     */
    private val webViewHolder = lazy {
        TouchWebView(context, attrs, defStyleAttr).also {
            it.webViewClient = ErrorWebViewClient()
            it.webChromeClient = ChromeClient()
            it.settings.mediaPlaybackRequiresUserGesture = false
            it.settings.javaScriptEnabled = true
            it.settings.cacheMode = WebSettings.LOAD_DEFAULT
            it.settings.builtInZoomControls = false
            it.settings.loadsImagesAutomatically = true
            it.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            it.setBackgroundColor(Color.BLACK)
        }
    }

    internal val webView: TouchWebView
        get() = webViewHolder.value

    /**
     * lateinit: it must be set before the page sends "redirect", or the bridge throws.
     */
    internal lateinit var onClick: (String?) -> Unit

    init {
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val params = webView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        webView.layoutParams = params
    }

    inner class TouchWebView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        WebView(context, attrs, defStyleAttr) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            onTouch?.let {
                // Unlike the other layers, the onTouch result is ignored and the WebView always
                // handles the event too, so the page still receives taps.
                it(event)
            }
            return super.onTouchEvent(event)
        }
    }

    // Receives events posted by the page's script through the "Native" interface
    inner class NativeBridge {
        /**
         * WebView calls this on one of its own background threads, not the main thread.
         */
        @JavascriptInterface
        fun eventReceived(event: String, data: String) {
            // data must be a JSON object string; anything else throws JSONException here.
            val message = JSONObject(data)
            when (event) {
                "ready" -> {
                    // The page is paused at once; play sends "resume" to continue.
                    sendEvent("pause")
                    // View changes and onSuccess are posted to the main thread because this method
                    // runs off it.
                    Handler(context.mainLooper).post {
                        webView.visibility = View.VISIBLE
                        onSuccess?.let {
                            // Seconds to milliseconds, e.g. 12.345 gives 12345; a whole-number
                            // value parses as Integer, so it is read as a Number.
                            it(((message.opt("videoDuration") as? Number)?.toDouble()?.times(1000))?.roundToLong())
                        }
                    }
                }
                "redirect" -> onClick(if (message.has("url")) message.optString("url") else null)
                else -> Log.d("[Peltedor] ", "eventReceived $event $data")
            }
        }
    }

    private fun sendEvent(event: String, data: JSONObject? = null) {
        // With no data the page receives an empty object, "{}".
        val parameters = data?.toString() ?: "{}"
        // Posted to this view's queue, so sendEvent may be called from the bridge's thread.
        post(UrlLoadRunnable(this, "javascript:eventReceived('$event', '$parameters')"))
    }

    override fun pause() {
        sendEvent("pause")
    }

    override fun bind(group: PeltedorGroupItem, story: StoryItem) {
        // A story without a media url fails at once, without touching the cache.
        story.media.url?.let { url ->
            htmlCache.loadHtml(url, { html ->
                var data = html
                // Replacements run in list order, case-sensitive, each replacing every occurrence
                // in the result of the previous one: "%T%" to "Title" turns "<h1>%T%</h1>" into
                // "<h1>Title</h1>".
                story.media.data?.forEach {
                    data = data.replace(it.from, it.to, false)
                }
                // Hidden until the page reports "ready".
                webView.visibility = View.INVISIBLE
                webView.addJavascriptInterface(NativeBridge(), "Native")
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
            }, {
                // A cache failure is reported as a failed layer.
                onFail?.let { fail -> fail() }
            })
        } ?: run {
            onFail?.let { it() }
        }
    }

    override fun release() {
        // The bridge is removed before the blank document replaces the page.
        webView.removeJavascriptInterface("Native")
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
        webView.visibility = View.INVISIBLE
    }

    override fun play() {
        sendEvent("resume")
    }

    override fun canRetry(): Boolean {
        // Always true for this layer.
        return true
    }

    inner class ErrorWebViewClient : WebViewClient() {
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
            // This overload also fires for subresources; only the page's own document fails it.
            super.onReceivedError(view, request, error)
            if (request.isForMainFrame) onFail?.let { it() }
        }
    }

    inner class ChromeClient : WebChromeClient()
}
