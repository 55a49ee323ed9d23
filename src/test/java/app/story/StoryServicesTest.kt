/*
 * Checks the services around the story viewer. StoryEventLogger posts an event that the server
 * appends to its analytics log. RequestPayload builds its sections and detects test devices.
 * HtmlCache has a lookup order and resets when the stored version changes. Network replies are
 * awaited with Looping.until.
 */
package app.story

import android.Manifest
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import analytics.event.StoryEvent
import analytics.event.StoryEventLogger
import app.htmlcache.HtmlCache
import app.peltedor.data.config.PeltedorConfig
import app.story.data.PeltedorGroupItem
import app.story.data.PeltedorMediaItem
import app.story.data.StoryItem
import com.appsamurai.peltedor.PeltedorInit
import com.telnelia.bestogram.Looping
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.volley.NetworkDispatcher
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class StoryServicesTest {
    @get:Rule val stories = StoryServerRule()
    /**
     * The segment set here is what the event's user section must report.
     */
    private val init = PeltedorInit("demo-token", PeltedorInit.Segmentation(setOf("news")))

    /**
     * Reads payload[section][key] as text; a missing section or key throws at the !!.
     */
    private fun field(payload: JsonObject, section: String, key: String): String = payload[section]!!.jsonObject[key]!!.primitive.content

    @Test
    fun anEventPostsItsTypeIdsWatchLengthAndTheDeviceSections() {
        // The user segments checked below come from this init.
        Peltedor.init = init
        val log = stories.server.analyticsLog()
        // Lines already logged are skipped, so the new event is the line at index before.
        val before = if (Files.exists(log)) Files.readAllLines(log).size else 0
        // currentTime 1500 is expected back as watch_length.
        val story = StoryItem(31, PeltedorMediaItem("poll.html", null, null, null, null), 6000, "Question", 0, 3).apply { currentTime = 1500 }
        val group = PeltedorGroupItem(3, "Poll", "", "", 0, listOf(story), setOf("news"), null, false)
        StoryEventLogger(stories.context, "demo-token").sendEvent(StoryEvent.Paused, group, story)
        Looping.until { Files.exists(log) && Files.readAllLines(log).size > before }
        val body = JSONObject(Files.readAllLines(log)[before])
        // Four payload fields are joined into one string, so "Paused 3 31 1500" checks the type,
        // group, story and watch length at once.
        assertEquals("Paused 3 31 1500", body.getJSONObject("payload").run { "${getString("event_type")} ${getInt("story_group_id")} ${getInt("story_id")} ${getLong("watch_length")}" })
        assertEquals(stories.context.packageName, body.getJSONObject("app").getString("package"))
        assertEquals("Android", body.getJSONObject("device").getJSONObject("os").getString("name"))
        assertEquals("news", body.getJSONObject("user").getJSONArray("segments").getString(0))
    }

    @Test
    fun requestPayloadKeepsItsUniqueIdAndIsATestOnlyForAConfiguredDevice() {
        // The advertising id is empty here, as no Play services are present.
        val test = RequestPayload.create(stories.context, PeltedorConfig(listOf(""), 0L), init)
        // Top-level sections, in this order.
        assertEquals(listOf("app", "device", "geo", "sdk_version", "user"), test.keys.toList())
        assertEquals("true", field(test, "device", "is_test"))
        // ANDROID_ID is changed, yet unique_id is expected to be the same in both payloads.
        Settings.Secure.putString(stories.context.contentResolver, Settings.Secure.ANDROID_ID, "another-device")
        val other = RequestPayload.create(stories.context, PeltedorConfig(listOf("other"), 0L), init)
        // A config that doesn't list this device gives false.
        assertEquals("false", field(other, "device", "is_test"))
        assertEquals(field(test, "device", "unique_id"), field(other, "device", "unique_id"))
        // Without a config, is_test is false.
        assertEquals("false", field(RequestPayload.create(stories.context, null, init), "device", "is_test"))
        // On a mobile network the type needs the phone-state permission as well, which the app lacks
        shadowOf(stories.context as Application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(stories.context.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        assertEquals("UNKNOWN", field(RequestPayload.create(stories.context, null, init), "device", "connection_type"))
    }

    /**
     * Blocks until either callback fires; an error becomes the string "error".
     */
    private fun load(cache: HtmlCache, key: String): String? {
        var result: String? = null
        cache.loadHtml(key, { result = it }, { result = "error" })
        Looping.until { result != null }
        return result
    }

    @Test
    fun htmlComesFromMemoryThenPreferencesThenNetwork() {
        val cache = HtmlCache(stories.context)
        // The first load comes from the server and must contain the template placeholder.
        val html = load(cache, "poll.html")!!
        assertTrue(html.contains("{{question}}"))
        // With the server stopped, both later loads must succeed without a request: first from the
        // same instance, then from a new one.
        stories.server.stop()
        assertEquals(html, load(cache, "poll.html"))
        assertEquals(html, load(HtmlCache(stories.context), "poll.html"))
    }

    @Test
    fun aVersionChangeClearsStoredHtmlAndAnErrorReachesOnError() {
        // An older version entry and a stale page; the version change must clear them, so the page
        // is downloaded again.
        stories.context.getSharedPreferences("stryly-html-cache", Context.MODE_PRIVATE).edit()
            .putString("stryly-html-version", "0.9").putString("poll.html", "stale").commit()
        val cache = HtmlCache(stories.context)
        assertTrue(load(cache, "poll.html")!!.contains("{{question}}"))
        // Volley dispatcher threads are counted before the failing download.
        val dispatchers = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        // A missing page reaches onError.
        assertEquals("error", load(cache, "missing.html"))
        // the second download goes through the queue of the first
        assertEquals(dispatchers, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher })
    }
}
