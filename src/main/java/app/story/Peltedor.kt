package app.story

import android.content.Context
import app.peltedor.data.config.PeltedorConfig
import com.appsamurai.peltedor.PeltedorInit

/** The library's current setup: the PeltedorInit and stored config of the StoryRepository made last. */
object Peltedor {
    var init: PeltedorInit? = null
    var config: PeltedorConfig? = null

    object ScreenSize {
        /** The screen's (width, height) in pixels. */
        fun getScreenSize(context: Context): Pair<Int, Int> =
            context.resources.displayMetrics.let { Pair(it.widthPixels, it.heightPixels) }

        /** The screen's height over its width. */
        fun ratio(context: Context): Float = getScreenSize(context).let { it.second.toFloat() / it.first }
    }
}
