package app.story

import android.content.Context
import app.story.data.ApiConfig
import app.story.data.PeltedorGroupItem
import app.story.data.StoryRepository
import com.appsamurai.peltedor.PeltedorInit
import com.telnelia.bestogram.Looping
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import storyserver.StoryServer
import java.nio.file.Path
import java.nio.file.Paths

/** Starts the stand-in stories server on a free port for one test and points ApiConfig at it. */
class StoryServerRule(private val dataDir: Path = Paths.get("stubs/stories")) : ExternalResource() {
    lateinit var server: StoryServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = StoryServer(dataDir, 0)
        ApiConfig.baseUrl = server.url()
        StoryRepository.cache.clear()
    }

    override fun after() = server.stop()

    /** Runs one fetch to its end and gives the groups, or the failure message. */
    fun fetch(repository: StoryRepository, useCache: Boolean = false): Pair<List<PeltedorGroupItem>?, String?> {
        var result: Pair<List<PeltedorGroupItem>?, String?>? = null
        repository.fetchStories(useCache, { result = Pair(it, null) }, { result = Pair(null, it) })
        Looping.until { result != null }
        return result!!
    }

    fun repository(init: PeltedorInit = PeltedorInit("demo-token")) = StoryRepository(context, init)
}
