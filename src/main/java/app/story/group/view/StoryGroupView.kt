/*
 * Shows one story group in a full-screen story viewer, playing its stories one at a time. The
 * stories pass through the StoryState stages: startLoading() picks a layer by story type and
 * fetches its media, start() plays only once the state is Loaded, and pause() and resume() toggle
 * between Started and Paused. reset() must run before each new load, because startLoading()
 * accepts only the Initiated state. The group item, the current index and the current story are
 * kept in step through observable delegates, which also push them into the header and item views.
 * The view registers with the shared style so it follows colour changes, and release() unregisters
 * it.
 */
package app.story.group.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.story.style.StoryGroupStyle
import app.story.style.StyleChangeListener
import app.story.Peltedor.ScreenSize
import analytics.event.StoryEvent
import analytics.event.StoryEventLogger
import app.story.data.StoryItem
import app.story.data.PeltedorGroupItem
import app.story.sdk.data.fetch.AssetFetcher
import app.htmlcache.HtmlCache
import app.peltedor.ui.group.PeltedorHeaderView
import app.peltedor.player.LayerStartAction
import app.peltedor.player.PlaybackSuccessAction
import app.peltedor.player.StoryLayerHolder
import app.peltedor.text.StoryViewContainer
import com.appsamurai.peltedor.R
import com.appsamurai.peltedor.Story
import kotlinx.serialization.json.json
import kotlin.math.max
import kotlin.properties.Delegates

/**
 * The constructor takes caches, a logger, a style and a fetcher besides the usual view arguments,
 * so the standard view constructors are not offered.
 */
@SuppressLint("ViewConstructor")
internal class StoryGroupView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val htmlCache: HtmlCache,
    internal val analytics: StoryEventLogger,
    private val style: StoryGroupStyle,
    private val assetFetcher: AssetFetcher
) : RelativeLayout(context, attrs, defStyleAttr), StyleChangeListener {

    /**
     * In this class startLoading() moves Initiated to Buffering, start() moves Loaded to Started,
     * pause() and resume() swap Started and Paused, and reset() returns any state to Initiated.
     */
    enum class StoryState {
        Initiated,
        Buffering,
        Loaded,
        Started,
        Paused
    }

    /**
     * These callbacks must be assigned before they are used; for example advanceStory() calls
     * onCompleted and handleActionClick() calls onPeltedorActionClicked, and reading either while
     * unset throws UninitializedPropertyAccessException.
     */
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onClosed: () -> Unit
    internal lateinit var onPeltedorActionClicked: (Story) -> Boolean
    internal lateinit var onPullDown: (Boolean) -> Unit
    internal lateinit var onTouchUp: () -> Unit
    internal lateinit var onSwipeHorizontal: () -> Unit
    internal lateinit var onSwipeDown: (Pair<Float, Float>, Pair<Float, Float>) -> Unit
    internal lateinit var onDismissed: () -> Unit

    init {
        addView(
            inflate(
                getContext(),
                R.layout.story_group_view_item,
                null
            )
        )
        // The style keeps this view in its storyGroups collection until release() removes it, and
        // calls onStyleChanged() and onProgressBarColorChanged() on it in the meantime.
        style.storyGroups.add(this)
    }

    /**
     * This block looks up peltedor_item_view, so it must run after the init block above that
     * inflates the layout.
     */
    init {

        // The first value of the pair is used as the width and the second as the height, so the
        // story area starts at full screen size.
        val sizePair = ScreenSize.getScreenSize(context)
        var layoutParam = LayoutParams(
            sizePair.first,
            sizePair.second
        )

        // On tall screens the area's height is capped at twice its width and centred with equal
        // margins. For example, a 1080 by 2400 screen gets a height of 2160 and margins of (2400 -
        // 2160) / 2 = 120 at top and bottom.
        if (ScreenSize.ratio(context) > 2f) {
            layoutParam =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (sizePair.first * 2f).toInt()
                )
            layoutParam.topMargin = (sizePair.second - layoutParam.height) / 2
            layoutParam.bottomMargin = (sizePair.second - layoutParam.height) / 2
        } else if (ScreenSize.ratio(context) < 1.78f) {
            // On wider screens the width becomes height times 0.56179774, which is 1 / 1.78, with
            // equal side margins. For example, a 1200 by 1920 screen gets a width of 1078 and
            // margins of 61.
            layoutParam =
                LayoutParams(
                    (sizePair.second * 0.56179774f).toInt(),
                    LayoutParams.MATCH_PARENT
                )
            layoutParam.leftMargin = (sizePair.first - layoutParam.width) / 2
            layoutParam.rightMargin = (sizePair.first - layoutParam.width) / 2
        }

        // The centring rule is added in every case, including when neither branch above changed
        // the full-screen size.
        layoutParam.addRule(CENTER_HORIZONTAL)
        findViewById<RelativeLayout>(R.id.peltedor_item_view).layoutParams = layoutParam
    }

    /**
     * Before the story is Loaded, start() only marks the view active and returns; playback starts
     * on a later start() call made once the state is Loaded.
     */
    fun start() {
        if (state != StoryState.Loaded) {
            isActive = true
            return
        }
        isActive = true

        // The impression is sent after one second, and reset() clears this handler, so a story
        // left within a second logs no impression.
        impressionHandler.postDelayed({
            analytics.sendEvent(StoryEvent.Impression, peltedorGroupItem, story)
        }, 1000)

        // The seen flag feeds the starting index that the group item observer picks the next time
        // a group item is assigned.
        story?.hasSeen = true
        val duration = story?.duration
        val pagerView = peltedorHeaderView.pagerView
        // The progress bar for the current page counts down the story's duration; when no index is
        // set, no bar starts.
        pagerView.currentIndex?.let {
            pagerView.pagerItems[it].start(duration)
        }

        peltedorItemView.layerView?.play()
        story?.let { peltedorLayerView.bind(peltedorGroupItem, it) }
        state = StoryState.Started
    }

    fun stop() {
        isActive = false
        reset()
    }

    /**
     * Stops the story for good: the view no longer follows style changes.
     */
    fun release() {
        stop()
        style.storyGroups.remove(this)
    }

    // The story holds still while the view is dragged down, and goes on if the drag springs back.
    fun onDragStarted() {
        pause()
    }

    fun onDragCancelled() {
        resume()
    }

    /**
     * reset() detaches the layer's callbacks before releasing it, so later results from the old
     * layer reach nothing. It also returns the state to Initiated, which startLoading() requires.
     */
    fun reset() {
        impressionHandler.removeCallbacksAndMessages(null)

        // This cancels the spinner that startLoading() delays by 500 ms and hides it if it is
        // already shown.
        peltedorItemView.loadingView.handler.removeCallbacksAndMessages(null)
        peltedorItemView.loadingView.progressBar.visibility = View.INVISIBLE

        peltedorItemView.layerView?.onSuccess = null
        peltedorItemView.layerView?.onFail = null
        peltedorItemView.layerView?.onTouch = null
        peltedorItemView.layerView?.release()

        // The pager bars and the layer overlay are cleared here; start() binds the overlay again
        // for the next story.
        peltedorHeaderView.pagerView.reset()
        peltedorLayerView.frameLayout.removeAllViews()
        state = StoryState.Initiated
    }

    fun pause() {
        // Pause works only from Started, so a pause during buffering, or a second pause, sends no
        // extra Paused event.
        if (state != StoryState.Started) {
            return
        }

        peltedorItemView.layerView?.pause()
        peltedorHeaderView.pauseAnimation()
        analytics.sendEvent(StoryEvent.Paused, peltedorGroupItem, story)
        state = StoryState.Paused
    }

    fun resume() {
        // Resume works only from Paused, which keeps a drag cancel from starting a story that was
        // never playing.
        if (state != StoryState.Paused) {
            return
        }

        analytics.sendEvent(StoryEvent.Resumed, peltedorGroupItem, story)
        peltedorItemView.layerView?.play()
        peltedorHeaderView.resumeAnimation()
        state = StoryState.Started
    }

    internal var tempPeltedorGroupItem: PeltedorGroupItem? = null

    var story: StoryItem? = null

    /**
     * Setting a group item chooses the starting index. A preselected index is consumed and then
     * nulled; otherwise the first unseen story is used. Seen flags of true, true, false give 2,
     * and all seen gives -1, which max raises to 0.
     */
    internal var peltedorGroupItem: PeltedorGroupItem? by Delegates.observable(null) { _, _, _ ->
        peltedorItemView.groupItem = peltedorGroupItem
        peltedorHeaderView.peltedorGroupItem = peltedorGroupItem

        // A preselected index is used once, otherwise start at the first unseen story
        peltedorCurrentIndex = peltedorGroupItem?.let { groupItem ->
            groupItem.selectedStoryIndex?.also {
                groupItem.selectedStoryIndex = null
            } ?: max(groupItem.stories.indexOfFirst { !it.hasSeen }, 0)
        }
    }

    /**
     * When the index equals the story count, for example 3 of 3, the story and the views keep
     * their old values, so get() is never called out of range and advanceStory() can detect the
     * end.
     */
    private var peltedorCurrentIndex: Int? by Delegates.observable(null) { _, _, _ ->
        if (peltedorCurrentIndex != peltedorGroupItem?.stories?.size) {
            story = peltedorCurrentIndex?.let { peltedorGroupItem?.stories?.get(it) }
            peltedorItemView.index = peltedorCurrentIndex
            peltedorHeaderView.peltedorCurrentIndex = peltedorCurrentIndex
        }
    }

    internal var isActive = false
    private var isInitialized = true
    internal var state = StoryState.Initiated

    /**
     * The no-argument Handler binds to the looper of the thread that first reads this property.
     */
    private val impressionHandler by lazy {
        Handler()
    }

    /**
     * reset() returns the state to Initiated before the index moves. With 3 stories at index 2,
     * the index becomes 3, which equals the count, so onCompleted() runs; otherwise loading
     * resumes after 100 ms.
     */
    internal fun advanceStory() {
        reset()
        peltedorCurrentIndex = peltedorCurrentIndex?.let { it + 1 }

        if (peltedorCurrentIndex == peltedorGroupItem?.stories?.size) {
            onCompleted()
        } else {
            Handler().postDelayed({
                startLoading()
            }, 100)
        }
    }

    internal fun retreatStory() {
        reset()
        // The index is clamped at 0, so retreating from the first story reloads that same story.
        peltedorCurrentIndex?.let {
            peltedorCurrentIndex = max(it - 1, 0)
        }
        startLoading()
    }

    fun startLoading() {
        // Loading begins only from Initiated, so a second call without reset() does nothing.
        if (state != StoryState.Initiated) {
            return
        }

        state = StoryState.Buffering
        with(peltedorItemView) {
            layerView?.let {
                // Any previous layer is detached before a new one is chosen and added.
                if (it.parent != null) {
                    container.removeView(it)
                }
            }

            // The spinner appears only if loading takes longer than 500 ms.
            loadingView.handler.postDelayed({
                loadingView.progressBar.visibility = View.VISIBLE
            }, 500)

            val storyItem = currentStory()

            // Type 1 selects the image layer, 2 the video layer and 3 the web layer. Any other
            // type, or no current story, goes straight to onFail without adding a layer.
            val layer = when (storyItem?.type) {
                1 -> imagePageView
                2 -> videoPageView
                3 -> webPageView
                else -> null
            }
            layerView = layer

            if (layer == null) {
                onFail()
            } else {
                // Index 0 places the layer beneath the container's other children.
                container.addView(
                    layer,
                    0,
                    RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                )

                // These callbacks are reattached on each load because reset() nulls them on the
                // old layer.
                layerView?.onSuccess = PlaybackSuccessAction(peltedorItemView)
                layerView?.onFail = onFail
                layerView?.onTouch = onTouch

                // The media fetch is started only when both a group item and a current story
                // exist, and LayerStartAction receives the result.
                groupItem?.let { storyGroupItem ->
                    currentStory()?.let { currentItem ->
                        fetcher.fetch(
                            currentItem.media.url,
                            LayerStartAction(
                                currentItem,
                                storyGroupItem,
                                peltedorItemView
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Nothing happens when the story has no action URL. A non-null url argument is written into
     * actionUrlWeb of the converted Story before it goes to the host callback.
     */
    fun handleActionClick(url: String?) {

        val actionUrl = story?.media?.actionUrl
        if (actionUrl.isNullOrEmpty()) {
            return
        }

        var appHandles = false
        story?.let {
            appHandles = onPeltedorActionClicked(
                it.toStory().also { story ->
                    url?.let { actionUrl ->
                        story.media.actionUrlWeb = actionUrl
                    }
                }
            )
        }

        analytics.sendEvent(
            StoryEvent.ActionClicked,
            peltedorGroupItem,
            story,
            json {
                "click_url" to story?.toStory()?.media?.actionUrl
                "app_handles" to appHandles
            }
        )

        // When the host callback returns false, the action URL is opened with an ACTION_VIEW
        // intent.
        if (!appHandles) {
            story?.media?.actionUrl?.let {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(it)
                    )
                )
            }
        }
    }

    /**
     * The header wrapper is created on first access and wires its close and timer-complete events
     * back to this view.
     */
    internal val peltedorHeaderView by lazy {
        with(findViewById<RelativeLayout>(R.id.peltedor_header_view)) {
            PeltedorHeaderView(this, style).apply {
                onClosed = OnClosedCallback(this@StoryGroupView)
                onTimeCompleted = OnTimeCompletedCallback(this@StoryGroupView)
            }
        }
    }

    /**
     * The layer holder is built lazily over the inflated item area and routes its load, buffer,
     * action and touch events back to this view.
     */
    internal val peltedorItemView by lazy {
        with(findViewById<RelativeLayout>(R.id.peltedor_item_view)) {
            StoryLayerHolder(
                context,
                attrs,
                defStyleAttr,
                this,
                htmlCache,
                assetFetcher
            ).apply {
                onSuccess = OnSuccessCallback(this@StoryGroupView)
                onFail = OnFailCallback(this@StoryGroupView)
                onBufferStart = OnBufferStartCallback(this@StoryGroupView)
                onBufferEnd = OnBufferEndCallback(this@StoryGroupView)
                onActionClicked = OnActionClickedCallback(this@StoryGroupView)
                onTouch = OnTouchCallback(this@StoryGroupView)
            }
        }
    }

    private val peltedorLayerView by lazy {
        with(findViewById<FrameLayout>(R.id.peltedor_layer_view)) {
            StoryViewContainer(context, this, peltedorGroupItem).apply {
                onUserActionClick = OnUserActionClickCallback(this@StoryGroupView)
                onUserReaction = OnUserReactionCallback(this@StoryGroupView)
            }
        }
    }

    /**
     * The gesture detector combines tap, long-press, release and swipe handlers that each receive
     * this view.
     */
    internal val touchHandler by lazy {
        SwipeGestureDetector(
            TapHandler(this),
            LongPressCallback(this),
            ReleaseCallback(this),
            SwipeHandler(this)
        )
    }

    override fun onStyleChanged() {
        refreshTitleColor()
        refreshBorderColor()
    }

    override fun onProgressBarColorChanged() {
        refreshProgressColors()
    }

    /**
     * The text colour is set only when it differs from the style's colour, which avoids a
     * redundant update.
     */
    fun refreshTitleColor() {
        with(peltedorHeaderView) {
            if (parentView.findViewById<TextView>(R.id.title_view)
                .currentTextColor != style.storyItemTextColor
            ) {
                parentView.findViewById<TextView>(R.id.title_view).setTextColor(
                    style.storyItemTextColor
                )
            }
        }
    }

    fun refreshBorderColor() {
        with(peltedorHeaderView) {
            // contentEquals compares the colour arrays element by element, because == on arrays
            // would compare references.
            if (!iconView.borderColor.contentEquals(style.storyItemIconBorderColor)) {
                iconView.borderColor = style.storyItemIconBorderColor
            }
        }
    }

    /**
     * peltedorItemProgressBarColor needs at least two entries. Entry 0 colours layer 0 and entry 1
     * colours layer 2.
     */
    fun refreshProgressColors() {
        peltedorHeaderView.pagerView.pagerItems.forEach {
            // On Lollipop and later, layers 0 and 2 are tinted directly. Below that, all three
            // layers lose their filters, and then SRC_ATOP filters colour layers 0 and 2 while
            // layer 1 is made transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(
                    (it.progressDrawable as LayerDrawable).getDrawable(
                        0
                    ), it.style.peltedorItemProgressBarColor[0]
                )
                DrawableCompat.setTint(
                    (it.progressDrawable as LayerDrawable).getDrawable(
                        2
                    ), it.style.peltedorItemProgressBarColor[1]
                )
            } else {
                (it.progressDrawable as LayerDrawable).getDrawable(
                    0
                ).clearColorFilter()
                (it.progressDrawable as LayerDrawable).getDrawable(
                    1
                ).clearColorFilter()
                (it.progressDrawable as LayerDrawable).getDrawable(
                    2
                ).clearColorFilter()
                (it.progressDrawable as LayerDrawable).getDrawable(
                    0
                ).colorFilter =
                    PorterDuffColorFilter(
                        it.style.peltedorItemProgressBarColor[0],
                        PorterDuff.Mode.SRC_ATOP
                    )
                (it.progressDrawable as LayerDrawable).getDrawable(
                    1
                ).colorFilter = PorterDuffColorFilter(
                    Color.TRANSPARENT,
                    PorterDuff.Mode.SRC_ATOP
                )
                (it.progressDrawable as LayerDrawable).getDrawable(
                    2
                ).colorFilter =
                    PorterDuffColorFilter(
                        it.style.peltedorItemProgressBarColor[1],
                        PorterDuff.Mode.SRC_ATOP
                    )
            }
        }
    }
}
