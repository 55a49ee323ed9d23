package app.story.data

import app.story.RequestPayload
import org.json.JSONObject

class PeltedorRequest(
    private val repository: StoryRepository,
    method: Int,
    url: String,
    jsonRequest: JSONObject?,
    listener: com.a.a.p.b_2<JSONObject>,
    errorListener: com.a.a.p.a_2
) : com.a.a.a.l(method, url, jsonRequest, listener, errorListener) {

    override fun a(): MutableMap<String, String> {
        return mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json")
    }

    /**
     * The body comes only from the repository's context; the jsonRequest argument plays no part in
     * it.
     */
    override fun b(): ByteArray {
        return RequestPayload.create(repository.context).toString().toByteArray(Charsets.UTF_8)
    }
}
