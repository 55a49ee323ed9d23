/*
 * Plays a story's video with MediaPlayer on a TextureView sized to the video's aspect ratio. bind
 * creates a fresh player, registers prepare, error, info and size listeners, starts asynchronous
 * preparation and hands the player a Surface once the texture exists. The prepared listener
 * reports the duration through onSuccess and records the video size in videoWidth and videoHeight,
 * which VideoTextureView.onMeasure reads. play and pause only start and pause the player, so they
 * act only between bind and release. release detaches the listeners, frees player and surface and
 * resets the size to -1 so the next bind measures afresh.
 */
package app.peltedor.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import app.story.data.PeltedorGroupItem
import app.story.data.StoryItem
import kotlin.math.min

internal class VideoPageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : StoryLayerView(context, attrs, defStyleAttr) {

    /**
     * Non-null only between bind and release, which frees and clears it; every use is null-safe.
     */
    private var player: MediaPlayer? = null
    /**
     * The surface handed to the player; release frees it with the player.
     */
    private var videoSurface: Surface? = null
    /**
     * Both buffering callbacks are lateinit, so they must be assigned before a bound player
     * reports buffering, or the info listener throws.
     */
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit

    private val textureHolder = lazy {
        VideoTextureView(context, attrs, defStyleAttr).also {
            it.isEnabled = false
        }
    }

    private val textureView: VideoTextureView
        get() = textureHolder.value

    /**
     * -1 means the size is unknown, and onMeasure then falls back to the default measuring.
     */
    private var videoWidth = -1
    private var videoHeight = -1

    init {
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val params = textureView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        textureView.layoutParams = params
        videoWidth = -1
        videoHeight = -1
    }

    override fun pause() {
        player?.pause()
    }

    override fun bind(group: PeltedorGroupItem, story: StoryItem) {
        player = MediaPlayer().also { it.setVolume(1f, 1f) }
        player?.setDataSource(group.mediaHost + story.media.url)
        player?.setOnPreparedListener {
            // MediaPlayer reports the duration in milliseconds; it is sent before the size is
            // settled.
            onSuccess?.let { success -> success(it.duration.toLong()) }
            // A width or height of 0 from a prepared player means the size is not known yet.
            if (player?.videoWidth == 0 || player?.videoHeight == 0) {
                // The size is not known yet; take it from the first size change
                player?.setOnVideoSizeChangedListener { _, width, height ->
                    if (videoWidth != -1 && videoHeight != -1) return@setOnVideoSizeChangedListener

                    // Only the first reported size is kept: later calls return early, and the
                    // listener removes itself.
                    videoWidth = width
                    videoHeight = height
                    // Asks for a new layout so onMeasure sizes the texture to the recorded video
                    // size.
                    textureView.requestLayout()
                    player?.setOnVideoSizeChangedListener(null)
                }
            } else {
                // The -1 fallback applies only if the player is gone by the time this runs.
                videoWidth = player?.videoWidth ?: -1
                videoHeight = player?.videoHeight ?: -1
                textureView.requestLayout()
            }
        }

        player?.setOnErrorListener { _, _, _ ->
            onFail?.let { it() }
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            true
        }

        player?.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> onBufferStart()
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> onBufferEnd()
                else -> return@setOnInfoListener false
            }

            // Buffering events also return false; only the two callbacks are invoked.
            false
        }

        // Preparation runs in the background; the prepared listener fires later, possibly before
        // or after the surface is ready.
        player?.prepareAsync()
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The Surface is kept so release can free it after the player stops using it.
                videoSurface = Surface(textureView.surfaceTexture)
                player?.setSurface(videoSurface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

        }
        // A texture kept from an earlier bind does not report itself available again.
        textureView.surfaceTexture?.let { textureView.surfaceTextureListener?.onSurfaceTextureAvailable(it, textureView.width, textureView.height) }
    }

    override fun release() {
        // Listeners are cleared first so no callback reaches the layer while the player is torn
        // down.
        player?.setOnPreparedListener(null)
        player?.setOnErrorListener(null)
        player?.setOnVideoSizeChangedListener(null)
        player?.setOnInfoListener(null)
        textureView.surfaceTextureListener = null
        // stop is called only while playing; reset then returns the player to idle before it is
        // released.
        if (player?.isPlaying == true) {
            player?.stop()
        }
        player?.reset()
        player?.release()
        player = null
        videoSurface?.release()
        videoSurface = null
        videoWidth = -1
        videoHeight = -1
    }

    override fun play() {
        player?.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouch?.let {
            val result = it(event)
            if (result != null) return result
        }
        return super.onTouchEvent(event)
    }

    /**
     * An inner class, so onMeasure reads the outer view's videoWidth and videoHeight.
     */
    inner class VideoTextureView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        TextureView(context, attrs, defStyleAttr) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if (videoWidth > 0 && videoHeight > 0) {
                // Fit the video into the available area, keeping its aspect ratio
                val width = min(View.MeasureSpec.getSize(widthMeasureSpec), context.resources.displayMetrics.widthPixels)
                // Each dimension is capped at the display size.
                val height = min(View.MeasureSpec.getSize(heightMeasureSpec), context.resources.displayMetrics.heightPixels)

                val realVideoWidth = videoWidth.toDouble()
                val realVideoHeight = videoHeight.toDouble()
                val realHeight = height.toDouble()

                // The width that fills the full height at the video's ratio.
                val calculatedWidth = (realHeight * (realVideoWidth / realVideoHeight)).toInt()

                val realWidth = width.toDouble()
                // The height that fills the full width at the video's ratio.
                val calculatedHeight = (realWidth * (realVideoHeight / realVideoWidth)).toInt()

                val finalWidth: Int
                val finalHeight: Int

                // Fit by width when that height fits, else by height: a 1920x1080 video in
                // 1080x1920 gives height 607, so 1080x607; a 720x1280 video in 1080x1600 gives
                // height 1920 > 1600, so width 900 and size 900x1600.
                if (calculatedHeight <= height) {
                    finalWidth = width
                    finalHeight = calculatedHeight
                } else {
                    finalWidth = calculatedWidth
                    finalHeight = height
                }

                setMeasuredDimension(finalWidth, finalHeight)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
