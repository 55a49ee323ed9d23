/*
 * Fetches story groups over Volley, keeps raw responses in a process-wide cache, restores
 * per-story seen flags from preferences, sorts the groups, and expands a template group from
 * actionData. fetchStories puts each request on RequestQueue, and a request starts at once only
 * when the queue was empty; each success removes the head and starts the next. loadStories either
 * reuses cached JSON that fits the current segments or posts to storiesUrl. parseStories then
 * decodes, marks seen state, filters by dynamic segmentation, fills the template group and may
 * post a config refresh. The constructor loads the stored config before any fetch.
 */
package app.story.data

import android.content.Context
import android.content.SharedPreferences
import app.story.RequestPayload
import app.story.Peltedor
import app.peltedor.data.config.PeltedorConfig
import com.appsamurai.peltedor.PeltedorInit
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.math.min

class StoryRepository(val context: Context, val peltedor: PeltedorInit) {

    /**
     * One pending fetch, holding its cache choice and the callbacks it hands the result or error
     * text to.
     */
    data class NetworkQueueItem(
        val useCache: Boolean,
        val onDataLoaded: (List<PeltedorGroupItem>) -> Unit,
        val onDataLoadFailed: (String) -> Unit
    )

    /**
     * Holds a true value under "groupId_storyId" for each story that has been seen.
     */
    private val seenStatePrefs: SharedPreferences by lazy {
        context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE)
    }

    private val configPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("stryly-config", Context.MODE_PRIVATE)
    }

    /**
     * Null until the first successful parse, then replaced by each later one.
     */
    var stories: MutableList<PeltedorGroupItem>? = null
    /**
     * Each entry feeds one generated template story, looked up by "action_url" and by the text or
     * URL already on a layer.
     */
    var actionData: List<Map<String, Any>>? = null

    /**
     * Set only by loadConfig during construction; the hourly refresh in parseStories writes to
     * preferences, not to this field.
     */
    var config: PeltedorConfig? = null

    private val storiesUrl: String by lazy {
        ApiConfig.current.storiesUrl.replace("{token}", peltedor.peltedorId)
    }

    private val configUrl: String by lazy {
        ApiConfig.current.configUrl.replace("{token}", peltedor.peltedorId)
    }

    val queue = RequestQueue()

    init {
        // Peltedor.init is assigned before loadConfig.
        Peltedor.init = peltedor
        loadConfig()
    }

    /**
     * A null item means a fetch is already in flight or nothing is waiting; the item stays at the
     * head of the queue until its load succeeds.
     */
    internal fun processQueueItem(item: NetworkQueueItem?) {
        item ?: return
        loadStories(item.useCache, { loadedStories ->
            item.onDataLoaded.invoke(loadedStories)
            queue.dequeue()
            processQueueItem(queue.peek())
        }, QueueItemFailedCallback(this, item))
    }

    /** Queues the fetch; fetches run one at a time, in the order they are asked for. */
    fun fetchStories(useCache: Boolean, onDataLoaded: (List<PeltedorGroupItem>) -> Unit, onDataLoadFailed: (String) -> Unit) {
        // The first call returns its item and starts it; a second call made while that fetch runs
        // gets null back and waits until the first success peeks it.
        processQueueItem(queue.enqueue(NetworkQueueItem(useCache, onDataLoaded, onDataLoadFailed)))
    }

    private fun loadStories(useCache: Boolean, onDataLoaded: (List<PeltedorGroupItem>) -> Unit, onDataLoadFailed: (String) -> Unit) {
        if (useCache) {
            // The cache key pairs the peltedor id with the dynamic segmentation flag; the value
            // pairs the segment set in use with the raw response JSON.
            cache[Pair(peltedor.peltedorId, peltedor.segmentation.isDynamicSegmentationEnabled)]?.let { cacheItem ->
                if (peltedor.segmentation.isDynamicSegmentationEnabled || (cacheItem.first == peltedor.segmentation.segments)) {
                    if (parseStories(cacheItem.second)) {
                        onDataLoaded.invoke(stories ?: listOf())
                    } else {
                        onDataLoadFailed.invoke("Unexpected error has occurred. Data from cache couldn't be decoded.")
                    }
                    return
                }
            }
        }
        // Persists the seen flags of the current stories before a new parse replaces them and
        // reads the flags back.
        saveSeenState()
        val jsonRequest = object: JsonArrayRequest(Request.Method.POST, storiesUrl, null, { response ->
            response.toString().apply {
                if (parseStories(this)) {
                    // The raw, unfiltered JSON is cached together with the segment set it was
                    // fetched for.
                    cache[Pair(peltedor.peltedorId, peltedor.segmentation.isDynamicSegmentationEnabled)] = Pair(peltedor.segmentation.segments, this)
                    onDataLoaded.invoke(stories ?: listOf())
                } else {
                    onDataLoadFailed.invoke("Unexpected error has occurred. Data couldn't be decoded.")
                }
            }
        }, { error ->
            onDataLoadFailed.invoke(error.localizedMessage ?: "Network error has occurred.")
        }) {
            override fun getHeaders(): MutableMap<String, String> {
                return mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json")
            }

            override fun getBody(): ByteArray {
                return RequestPayload.create(context, config, peltedor).toString().toByteArray(Charsets.UTF_8)
            }
        }
        // Sets a 10-second timeout with 3 retries and a backoff multiplier of 1.
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(10000, 3, 1f))
        // Volley's own response cache is turned off; caching is done through the companion map.
        jsonRequest.setShouldCache(false)
        Volley.newRequestQueue(context).add(jsonRequest)
    }

    private fun parseStories(jsonString: String): Boolean {
        try {
            val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
            // On a decode error this returns false and leaves the previous stories in place.
            stories = removeEmptyGroups(json.parse(ListSerializer(PeltedorGroupItem.serializer()), jsonString)).toMutableList()
        } catch (e: Exception) {
            return false
        }

        stories?.let {
            for (group in it) {
                for (story in group.stories) {
                    // A missing key or a non-Boolean value counts as unseen.
                    story.hasSeen = seenStatePrefs.all["${group.groupId}_${story.storyId}"] as? Boolean ?: false
                }
            }
        }
        updateSeenState()

        if (peltedor.segmentation.isDynamicSegmentationEnabled) {
            stories = stories?.filter {
                // The callback decides for each group, given the group's segments and the current
                // segment set.
                peltedor.segmentation.dynamicSegmentationCallback.filter(it.segments, peltedor.segmentation.segments)
            }?.toMutableList()
        }
        // This runs after sorting, so the template group it inserts stays at index 0.
        fillTemplateGroup()

        // Refresh the stored config once it is older than an hour
        if ((config?.updateTime ?: -1L) <= (System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))) {
            // A null config or updateTime becomes -1, which is below any cutoff, so the fetch
            // starts; the response is stored under peltedorId for the next loadConfig, and errors
            // are ignored.
            PeltedorRequest(this, Request.Method.POST, configUrl, null, Response.Listener<JSONObject> { response ->
                configPrefs.edit().putString(peltedor.peltedorId, response.toString()).apply()
            }, Response.ErrorListener { }).apply {
                setRetryPolicy(DefaultRetryPolicy(10000, 3, 1f))
                setShouldCache(false)
            }.also {
                Volley.newRequestQueue(context).add(it)
            }
        }

        return true
    }

    /**
     * A null input yields an empty list.
     */
    private fun removeEmptyGroups(groups: List<PeltedorGroupItem>?): List<PeltedorGroupItem> {
        val nonEmptyGroups = mutableListOf<PeltedorGroupItem>()
        groups?.forEach {
            if (it.stories.isNotEmpty()) nonEmptyGroups.add(it)
        }
        return nonEmptyGroups
    }

    /**
     * A group counts as seen only when every one of its stories is seen.
     */
    fun updateSeenState() {
        stories?.forEach { group ->
            var firstUnseenIndex = -1
            for ((index, story) in group.stories.withIndex()) {
                if (!story.hasSeen) {
                    firstUnseenIndex = index
                    break
                }
            }
            group.hasSeen = firstUnseenIndex == -1
        }
        // Sorts pinned groups first, then unseen before seen, then by ascending order; a seen
        // pinned group with order 5 still comes before an unseen unpinned group with order 1.
        stories = stories?.sortedWith(compareBy<PeltedorGroupItem>({ !it.pinned }, { it.hasSeen }, { it.order }))?.toMutableList()
    }

    /**
     * Only adds true flags and never removes keys, so a story stays seen once saved.
     */
    fun saveSeenState() {
        val editor: SharedPreferences.Editor = seenStatePrefs.edit()
        stories?.forEach { group ->
            group.stories.forEach { story ->
                if (story.hasSeen) {
                    editor.putBoolean("${group.groupId}_${story.storyId}", true)
                }
            }
        }
        editor.apply()
    }

    private fun fillTemplateGroup() {
        val templateGroup = stories?.firstOrNull { it.template != null } ?: return
        // Every template group is removed, even when actionData is null and no replacement is
        // built; only the first one is used.
        stories?.removeAll { it.template != null }
        actionData ?: return
        val templatePage = templateGroup.stories[0]
        // With 5 data entries and a maxStoryCount of 3, three stories are built; a null template
        // gives 0, and the group is added with no stories.
        val dataCount = min(actionData!!.size, templateGroup.template?.maxStoryCount ?: 0)
        val templateStories: MutableList<StoryItem> = mutableListOf()
        for (i in 0 until dataCount) {
            templateStories.add(
                StoryItem(templatePage.storyId, templatePage.media.deepCopy(), templatePage.duration, templatePage.title, templatePage.order, templatePage.type).apply {
                    // Each copy takes its data index as its order, so the stories follow
                    // actionData's order.
                    this.order = i
                    this.media.actionUrl = actionData?.get(i)?.get("action_url") as? String

                    this.media.layers?.forEach { layer ->
                        when (val peltedorLayer = layer?.peltedorLayer) {
                            is PeltedorTextLayer -> {
                                // The layer's current text doubles as the key into the data entry;
                                // a missing or non-String value keeps it unchanged.
                                peltedorLayer.text = actionData?.get(i)?.get(peltedorLayer.text) as? String ?: peltedorLayer.text
                            }
                            is PeltedorImageLayer -> {
                                // Only layers whose imageSource equals 2 take their URL from the
                                // data entry, using the current imageUrl as the key.
                                if (peltedorLayer.imageSource == 2) {
                                    peltedorLayer.imageUrl = actionData?.get(i)?.get(peltedorLayer.imageUrl) as? String ?: peltedorLayer.imageUrl
                                }
                            }
                        }
                    }
                }
            )
        }
        templateGroup.stories = templateStories
        // The template group is marked unseen and put first, ahead of the sorted groups.
        templateGroup.hasSeen = false
        stories?.add(0, templateGroup)
    }

    private fun loadConfig() {
        // With no stored string, config stays null; a string that fails to parse throws out of the
        // constructor.
        val configString = configPrefs.getString(peltedor.peltedorId, null) ?: return
        val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
        config = json.parse(PeltedorConfig.serializer(), configString)
        Peltedor.config = config
    }

    /**
     * Its methods are synchronized, and the head entry stays in place while it is being processed,
     * which marks a fetch as in flight.
     */
    inner class RequestQueue {
        private val queue = mutableListOf<NetworkQueueItem>()

        @Synchronized
        fun enqueue(element: NetworkQueueItem): NetworkQueueItem? {
            queue.add(element)
            // Returns the item only when it is the sole entry, so exactly one caller starts
            // processing.
            return if (queue.size == 1) {
                queue.first()
            } else {
                null
            }
        }

        @Synchronized
        fun dequeue() {
            if (queue.isNotEmpty()) {
                queue.removeAt(0)
            }
        }

        @Synchronized
        fun peek(): NetworkQueueItem? = queue.firstOrNull()
    }

    companion object {
        /**
         * Shared by every repository in the process and keyed by peltedor id and the dynamic
         * segmentation flag.
         */
        var cache: MutableMap<Pair<String, Boolean>, Pair<Set<String>, String>> = LinkedHashMap()
    }
}
