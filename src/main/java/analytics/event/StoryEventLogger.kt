package analytics.event

import android.content.Context
import app.story.Peltedor
import app.story.data.ApiConfig
import app.story.data.StoryItem
import app.story.data.PeltedorGroupItem
import com.a.a.a.l
import com.a.a.e_2
import com.a.a.p
import com.a.a.u
import d.a.c.h
import org.json.JSONObject

internal class StoryEventLogger(val context: Context, private val token: String) {
    private val url by lazy {
        // The token is substituted into the analytics URL once, on first use, and that URL is
        // reused for every later event.
        ApiConfig.analyticsUrl.replace("{token}", token)
    }

    /**
     * This method logs story events together with their payload.
     */
    internal fun sendEvent(eventType: StoryEvent,
                           peltedorGroupItem: PeltedorGroupItem?,
                           storyItem: StoryItem?,
                           customPayload: d.a.c.u? = null) {
        // Null group, story or watch time values are passed through as they are. Custom payload
        // entries are written after the fixed keys.
        val payload = h.a {
            a("event_type", eventType.name)
            a("story_group_id", peltedorGroupItem?.groupId)
            a("story_id", storyItem?.storyId)
            a("watch_length", storyItem?.currentTime)

            customPayload?.a()?.forEach {
                a(it.key, it.value)
            }
        }

        val requestParams = h.a {
            a("payload", payload)
        }.let {
            Peltedor.ScreenSize.createRequestParams(context, extraParams = it)
        }

        // Request method 1 is POST
        val jsonObjectRequest = object : l(1, url, null, ResponseListener, ErrorListener) {
            override fun a(): Map<String, String> {
                return mapOf("Content-Type" to "application/json",
                        "Accept" to "application/json")
            }

            override fun b(): ByteArray {
                // Kotlin's toByteArray() encodes in UTF-8, which matches the JSON content type
                // declared above.
                return requestParams.toString().toByteArray()
            }
        }

        jsonObjectRequest.a(e_2(10000, 3, 1.0f))

        jsonObjectRequest.a(false)

        com.a.a.a.p.a(context).a(jsonObjectRequest)
    }

    /**
     * Responses and errors are both dropped, so the outcome of an event never reaches the caller.
     */
    private object ResponseListener : p.b_2<JSONObject> {
        override fun a(response: JSONObject?) {
            // Nothing to do here whether it is success or fail
        }
    }

    private object ErrorListener : p.a_2 {
        override fun a(error: u) {
            // Nothing to do here whether it is success or fail
        }
    }
}
