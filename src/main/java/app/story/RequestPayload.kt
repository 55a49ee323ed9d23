package app.story

import android.content.Context
import app.peltedor.data.config.PeltedorConfig
import app.story.data.ParamsFiller
import com.appsamurai.peltedor.PeltedorInit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json

/** The request body sent with every call: the app, device, geo, sdk_version and user sections. */
object RequestPayload {
    fun create(context: Context, config: PeltedorConfig? = Peltedor.config, peltedor: PeltedorInit = Peltedor.init!!,
               extraParams: JsonObject? = null): JsonObject = json(ParamsFiller(context, config, peltedor, extraParams))
}
