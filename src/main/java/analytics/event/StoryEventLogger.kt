/*
 * Builds an analytics event as JSON and posts it to the analytics endpoint with Volley, without
 * waiting on the result. sendEvent puts the event type and the group, story and watch-time fields
 * into a payload and appends any custom entries. It wraps that under "payload" and passes it to
 * RequestPayload.create as extra parameters. It then sends the result as the raw POST body to a
 * URL with the token filled in, and discards both the response and any error.
 */
package analytics.event

import android.content.Context
import app.story.RequestPayload
import app.story.data.ApiConfig
import app.story.data.StoryItem
import app.story.data.PeltedorGroupItem
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import org.json.JSONObject

internal class StoryEventLogger(val context: Context, private val token: String) {
    /**
     * Resolved lazily on the first send, so ApiConfig.current is read once then and the URL stays
     * fixed for this logger's lifetime.
     */
    private val url by lazy {
        ApiConfig.current.analyticsUrl.replace("{token}", token)
    }

    /**
     * This method logs story events together with their payload.
     */
    internal fun sendEvent(eventType: StoryEvent,
                           peltedorGroupItem: PeltedorGroupItem?,
                           storyItem: StoryItem?,
                           customPayload: JsonObject? = null) {
        val payload = json {
            "event_type" to eventType.name
            "story_group_id" to peltedorGroupItem?.groupId
            "story_id" to storyItem?.storyId
            "watch_length" to storyItem?.currentTime

            // Custom entries are added after the fixed fields; a null group or story item leaves
            // its fields null rather than omitting them.
            customPayload?.content?.forEach {
                it.key to it.value
            }
        }

        val requestParams = json {
            "payload" to payload
        }.let {
            RequestPayload.create(context, extraParams = it)
        }

        // The JSON body argument is null because getBody below supplies the serialized
        // requestParams directly.
        val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, url, null, ResponseListener, ErrorListener) {
            override fun getHeaders(): Map<String, String> {
                return mapOf("Content-Type" to "application/json",
                        "Accept" to "application/json")
            }

            override fun getBody(): ByteArray {
                return requestParams.toString().toByteArray()
            }
        }

        // 10 s timeout per attempt, up to 3 retries, and a backoff multiplier of 1.0, so each
        // retry keeps the same 10 s timeout.
        jsonObjectRequest.setRetryPolicy(DefaultRetryPolicy(10000, 3, 1.0f))

        jsonObjectRequest.setShouldCache(false)

        // A new request queue is created for every event sent.
        Volley.newRequestQueue(context).add(jsonObjectRequest)
    }

    /**
     * Shared by every request; responses are ignored, so callers get no delivery feedback.
     */
    private object ResponseListener : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject?) {
            // Nothing to do here whether it is success or fail
        }
    }

    private object ErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            // Nothing to do here whether it is success or fail
        }
    }
}
