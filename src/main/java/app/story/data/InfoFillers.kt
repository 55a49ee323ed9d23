package app.story.data

import android.content.Context
import android.os.Build
import com.appsamurai.peltedor.PeltedorInit
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.jsonArray

/** The request's "app" section: the host app's package and version. */
internal class AppInfoFiller(private val context: Context) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder): Unit = with(builder) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        "package" to context.packageName
        "version" to info.versionName
    }
}

/** The request's "os" section: the OS name and version. */
internal object OsInfoFiller : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder): Unit = with(builder) {
        "name" to "Android"
        "version" to Build.VERSION.RELEASE
    }
}

/** The request's "user" section: the user's segments. */
internal class UserInfoFiller(private val peltedor: PeltedorInit) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder): Unit = with(builder) {
        "segments" to jsonArray { peltedor.segmentation.segments.forEach { +it } }
    }
}
