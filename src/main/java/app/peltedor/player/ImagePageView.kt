/*
 * Shows a story's still image in a black, center-cropped ImageView that fills the layer. bind
 * either reports success at once when the group has a template, or loads mediaHost plus the media
 * url through Glide and reports success or failure from the request listener. release clears the
 * Glide request and hides the view, and the next successful load shows it again. pause and play do
 * nothing, and touches go to the onTouch callback before default handling.
 */
package app.peltedor.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.story.data.PeltedorGroupItem
import app.story.data.StoryItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImagePageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : StoryLayerView(context, attrs, defStyleAttr) {

    /**
     * Built from the layer's own attrs and defStyleAttr; the init block reads it, so it is always
     * created during construction.
     */
    private val imageHolder = lazy {
        ImageView(context, attrs, defStyleAttr).also {
            it.setBackgroundColor(Color.BLACK)
            it.isEnabled = false
        }
    }

    private val imageView: ImageView
        get() = imageHolder.value

    init {
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The params are read back after addView, since addView attaches the MATCH_PARENT params
        // that the centering rule is added to.
        val params = imageView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = params
    }

    override fun pause() {

    }

    override fun bind(group: PeltedorGroupItem, story: StoryItem) {
        // With a template, no Glide request is made and success is reported with a null duration.
        if (group.template != null) {
            onSuccess?.let { it(null) }
            return
        }

        // The address is plain concatenation with no separator inserted, so mediaHost must end
        // where the media url begins.
        Glide.with(context).load(group.mediaHost + story.media.url)
            .transition(DrawableTransitionOptions.withCrossFade(100))
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide's own failure handling for the target in place.
                    onFail?.let { it() }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view is shown here because release left it INVISIBLE; returning false
                    // lets Glide put the drawable into imageView with the 100 ms cross-fade.
                    onSuccess?.let { it(null) }
                    imageView.visibility = View.VISIBLE
                    return false
                }
            }).into(imageView)
    }

    override fun release() {
        Glide.with(context).clear(imageView)
        imageView.visibility = View.INVISIBLE
    }

    override fun play() {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouch?.let {
            val result = it(event)
            // A non-null result from onTouch decides the event; null falls through to the default
            // handling.
            if (result != null) return result
        }
        return super.onTouchEvent(event)
    }
}
