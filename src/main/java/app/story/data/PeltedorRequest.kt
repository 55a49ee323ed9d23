/*
 * A Volley JSON-object request that sends and accepts JSON, with a body rebuilt from the
 * repository's context, config and peltedor each time Volley asks for it.
 */
package app.story.data

import app.story.RequestPayload
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class PeltedorRequest(
    private val repository: StoryRepository,
    method: Int,
    url: String,
    jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    /**
     * Returns only these two headers, so each request declares JSON for both its content and the
     * response it accepts.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json")
    }

    /**
     * The body is the repository's request payload; the jsonRequest argument plays no part in it.
     */
    override fun getBody(): ByteArray {
        return RequestPayload.create(repository.context, repository.config, repository.peltedor).toString().toByteArray(Charsets.UTF_8)
    }
}
