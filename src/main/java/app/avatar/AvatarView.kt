/*
 * Draws the avatar around whatever image the base ImageView holds, and repaints whenever either
 * colour property is reassigned. One shared Paint serves all three layers, so its shader and
 * colour are reset between them. The gradient ring must not spill into the background disc.
 */
package app.avatar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.story.style.StoryGroupStyle
import kotlin.math.min

/**
 * A round image: a ring in the border colours (a sweep through them when there are several), then
 * a disc in the background colour, then the image clipped to a circle inside it.
 */
@SuppressLint("ViewConstructor")
internal class AvatarView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    style: StoryGroupStyle
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Reassigning calls invalidate so onDraw repaints with the new colour.
     */
    internal var avatarBackgroundColor: Int = style.storyGroupIconBackgroundColor
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Only reassigning the array repaints. Changing its elements in place does not call the
     * setter.
     */
    internal var borderColor: Array<Int> = style.storyItemIconBorderColor
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clip = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius fits the shorter side. For a 120 by 90 view: radius 45, ring 3.75, so the
        // disc has radius 41.25 and the image clip 37.5.
        val radius = min(cx, cy)
        val ring = radius / 12f

        // With one colour there is no shader and the plain colour is used. An empty array gives
        // colour 0, which is fully transparent.
        paint.shader = if (borderColor.size > 1) SweepGradient(cx, cy, borderColor.toIntArray(), null) else null
        paint.color = borderColor.firstOrNull() ?: 0
        canvas.drawCircle(cx, cy, radius, paint)
        // The shader is cleared so the background disc is drawn in its flat colour rather than in
        // the gradient.
        paint.shader = null
        paint.color = avatarBackgroundColor
        canvas.drawCircle(cx, cy, radius - ring, paint)

        clip.reset()
        clip.addCircle(cx, cy, radius - 2 * ring, Path.Direction.CW)
        // The save and restore pair limits the circular clip to the image drawn by super.onDraw.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
