/*
 * Runs StoryRepository against the local server from StoryServerRule and checks what fetchStories
 * delivers. It covers which groups are kept, their seen state and order, segmentation, template
 * expansion, the cached path, error messages, queuing of requests and the hourly config refresh.
 * Each fetch is driven to its end with Looping before the assertions run.
 */
package app.story

import android.content.Context
import app.story.data.PeltedorImageLayer
import app.story.data.PeltedorTextLayer
import com.appsamurai.peltedor.PeltedorInit
import com.telnelia.bestogram.Looping
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storyserver.StoryServer
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class StoryRepositoryTest {
    @get:Rule val stories = StoryServerRule()

    /**
     * Group ids of a successful fetch; a failed fetch leaves first null, so the !! throws.
     */
    private fun ids(result: Pair<List<app.story.data.PeltedorGroupItem>?, String?>) = result.first!!.map { it.groupId }

    @Test
    fun fetchDropsEmptyGroupsReadsSeenStateAndSortsPinnedThenUnseenThenOrder() {
        // Each key pairs a group id with a story id, so group 6's story 61 and group 3's story 31
        // are stored as seen; commit writes them before the repository reads them.
        stories.context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE).edit()
            .putBoolean("6_61", true).putBoolean("3_31", true).commit()
        val groups = stories.fetch(stories.repository()).first!!
        // 5 has no stories and template group 4 has no action data.
        assertEquals(listOf(1, 6, 2, 3), groups.map { it.groupId })
        // Groups 6 and 3, the ones with stored entries, come back seen.
        assertEquals(listOf(false, true, false, true), groups.map { it.hasSeen })
        assertTrue(groups[1].stories[0].hasSeen)
    }

    @Test
    fun dynamicSegmentationKeepsTheGroupsTheCallbackAccepts() {
        // The callback keeps a group when any of its segments is among the user's; orEmpty() makes
        // a group without segments fail the check.
        val segmentation = PeltedorInit.Segmentation(setOf("news"), true,
            PeltedorInit.DynamicSegmentationCallback { group, user -> group.orEmpty().any { it in user } })
        assertEquals(listOf(6, 3), ids(stories.fetch(stories.repository(PeltedorInit("demo-token", segmentation)))))
    }

    @Test
    fun templateGroupIsExpandedFromActionDataUpToMaxStoryCount() {
        val repository = stories.repository()
        // Three product entries, each filling the template's action URL, image and name.
        repository.actionData = (1..3).map { mapOf("action_url" to "https://shop/$it", "product_image" to "https://img/$it.png", "product_name" to "Item $it") }
        val groups = stories.fetch(repository).first!!
        // With action data present, template group 4 is kept, and it leads the list.
        assertEquals(listOf(4, 6, 1, 3, 2), groups.map { it.groupId })
        val expanded = groups[0].stories
        // There are three entries but only two stories, because the expansion stops at the
        // template's maxStoryCount.
        assertEquals(2, expanded.size)
        expanded.forEachIndexed { i, story ->
            val layers = story.media.layers.map { it.peltedorLayer }
            assertEquals(i, story.order)
            // Entry numbers start at 1 while story order starts at 0, hence i + 1.
            assertEquals("https://shop/${i + 1}", story.media.actionUrl)
            assertEquals("https://img/${i + 1}.png", (layers[0] as PeltedorImageLayer).imageUrl)
            assertEquals("Item ${i + 1}", (layers[1] as PeltedorTextLayer).text)
        }
    }

    @Test
    fun secondFetchWithCacheIsServedWithoutARequest() {
        val repository = stories.repository()
        stories.fetch(repository)
        // With the server stopped any request would fail, so the second result can only come from
        // the cache filled by the first fetch.
        stories.server.stop()
        var groups: List<Int>? = null
        // No Looping wait follows, so the cached groups must arrive before fetchStories returns;
        // calling the error callback fails the test.
        repository.fetchStories(true, { list -> groups = list.map { it.groupId } }, { throw AssertionError(it) })
        assertEquals(listOf(6, 1, 3, 2), groups)
    }

    @Test
    fun undecodableDataAndNetworkErrorsGiveTheirMessages() {
        // A cache entry whose text is an object, not a list, makes the cached path fail to decode.
        app.story.data.StoryRepository.cache[Pair("demo-token", false)] = Pair(emptySet(), "{}")
        assertEquals("Unexpected error has occurred. Data from cache couldn't be decoded.", stories.fetch(stories.repository(), true).second)
        // The server doesn't know this token, which surfaces as the network message.
        assertEquals("Network error has occurred.", stories.fetch(stories.repository(PeltedorInit("no-such-token"))).second)

        val dir = Files.createTempDirectory("stories")
        // A group with only group_id, missing the other fields that decoding requires.
        Files.write(Files.createDirectories(dir.resolve("tokens")).resolve("bad.json"), "[{\"group_id\": 1}]".toByteArray())
        val bad = StoryServer(dir, 0)
        try {
            // Repointed only for this fetch; the rule resets baseUrl before the next test, and
            // finally stops this extra server.
            app.story.data.ApiConfig.baseUrl = bad.url()
            assertEquals("Unexpected error has occurred. Data couldn't be decoded.", stories.fetch(stories.repository(PeltedorInit("bad"))).second)
        } finally {
            bad.stop()
        }
    }

    @Test
    fun queuedFetchesRunOneAfterAnotherInTheOrderAsked() {
        val repository = stories.repository()
        val done = mutableListOf<String>()
        // All three fetches are queued before any completes, and each callback appends its name
        // when its fetch finishes.
        listOf("a", "b", "c").forEach { name -> repository.fetchStories(false, { done.add(name) }, { done.add("failed $name") }) }
        Looping.until { done.size >= 3 }
        assertEquals(listOf("a", "b", "c"), done)
    }

    @Test
    fun configOlderThanAnHourIsRefreshedAndReadBackByANewRepository() {
        val prefs = stories.context.getSharedPreferences("stryly-config", Context.MODE_PRIVATE)
        // Two hours before now in milliseconds, which is older than the one-hour limit.
        val stale = System.currentTimeMillis() - 2 * 3600_000
        prefs.edit().putString("demo-token", "{\"test_devices\":[\"old\"],\"update_time\":$stale}").commit()
        val repository = stories.repository()
        // The constructor reads the stored config before any fetch.
        assertEquals(listOf("old"), repository.config!!.testDevices)
        stories.fetch(repository)
        // The refresh is written in the background, so the test waits until the stored entry holds
        // the device id the refreshed config carries.
        Looping.until { prefs.getString("demo-token", "")!!.contains("0f3c5a9e") }
        val config = stories.repository().config!!
        assertEquals(listOf("0f3c5a9e-1d2b-4c6e-8a7f-3b2d1e0c9a8b"), config.testDevices)
        // updateTime now comes after the stale value, and the same config is published as
        // Peltedor.config.
        assertTrue(config.updateTime!! > stale)
        assertEquals(config, Peltedor.config)
    }
}
