/*
 * Checks the data model three ways. It decodes a fixture list of groups, covering every layer
 * kind, into the right classes and fields. It checks defaults and failures when a single layer
 * item is decoded. It checks equality after a Parcel round trip, a deepCopy and a JSON round trip.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable
import app.peltedor.data.config.PeltedorConfig
import app.story.data.ColorWrapper
import app.story.data.PeltedorImageLayer
import app.story.data.PeltedorButtonActionLayer
import app.story.data.PeltedorEmojiLayer
import app.story.data.PeltedorGroupItem
import app.story.data.PeltedorLayerItem
import app.story.data.PeltedorSwipeActionLayer
import app.story.data.PeltedorTextLayer
import app.story.data.Replacement
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DataRoundTripTest {
    /**
     * Unknown keys are skipped, so extra fixture fields don't fail decoding.
     */
    private val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
    /**
     * Parsed for each test instance; the helpers and assertions below index into it by story id or
     * by group position.
     */
    private val groups = json.parse(ListSerializer(PeltedorGroupItem.serializer()), File("stubs/stories/tokens/demo-token.json").readText())

    private fun <T : Parcelable> parcelled(value: T, creator: Parcelable.Creator<*>): Any? {
        // Writes the value, rewinds to the start, then reads it back with the creator; without
        // setDataPosition(0) reading would begin after the written data. The parcel is recycled
        // only after the copy is built.
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Flattens the stories of every group and takes the first with this id; a missing id throws
     * NoSuchElementException.
     */
    private fun layers(storyId: Int) = groups.flatMap { it.stories }.first { it.storyId == storyId }.media.layers.map { it.peltedorLayer }

    @Test
    fun eachLayerTypeDecodesToItsClassWithItsFields() {
        // Story 11 decodes to a text, an image and an emoji layer in this order, which the indexes
        // below rely on.
        assertEquals(listOf(PeltedorTextLayer::class, PeltedorImageLayer::class, PeltedorEmojiLayer::class), layers(11).map { it::class })
        val text = layers(11)[0] as PeltedorTextLayer
        // The fields are gathered into one list so that a single failure shows every mismatch
        // together.
        assertEquals(listOf(10f, 15f, "Welcome to the stories", "Poppins-Bold", -1, 0x80000000.toInt(), 4, 1, 2),
            listOf(text.x, text.height, text.text, text.fontName, text.textColor.color, text.backgroundColor.color, text.textSize, text.textAlignment, text.maxLines))
        val button = layers(12)[1] as PeltedorButtonActionLayer
        assertEquals(listOf("Read more", 2, 50f, 8f, 12), listOf(button.buttonText, button.borderWidth, button.width, button.height, button.cornerRadius))
        assertEquals(1, (layers(12)[0] as PeltedorImageLayer).imageSource)
        assertEquals(listOf("1F60D", "1F525", "1F44F"), (layers(11)[2] as PeltedorEmojiLayer).emojiCodes)
        assertEquals("Swipe up", (layers(21)[0] as PeltedorSwipeActionLayer).buttonText)
        assertEquals(Replacement("{{question}}", "Tea or coffee?"), groups[2].stories[0].media.data[0])
        assertEquals(2, groups[3].template.maxStoryCount)
    }

    @Test
    fun optionalLayerFieldsTakeTheirDefaultsAndMissingRequiredOnesFail() {
        val item = PeltedorLayerItem.SERIALIZER
        // Only type, position, width and text are given, leaving every other field to its default.
        val text = (json.parse(item, "{\"type\":\"text\",\"x\":1,\"y\":2,\"w\":3,\"text\":\"t\"}") as PeltedorLayerItem).peltedorLayer as PeltedorTextLayer
        assertEquals(listOf("Poppins-Regular", ColorWrapper(-1), ColorWrapper(0)), listOf(text.fontName, text.textColor, text.backgroundColor))
        assertNull(text.height)
        assertNull(text.maxLines)
        // An unknown type decodes to null instead of throwing.
        assertNull(json.parse(item, "{\"type\":\"sticker\"}"))
        try {
            // A button without button_text must throw MissingFieldException; the AssertionError
            // below is not caught by that handler, so it fails the test if decoding succeeds.
            json.parse(item, "{\"type\":\"button\",\"x\":1,\"y\":2}")
            throw AssertionError("decoded without button_text")
        } catch (expected: MissingFieldException) {
        }
    }

    @Test
    fun groupsStoriesMediaAndConfigSurviveAParcelAndACopy() {
        groups.forEach { assertEquals(it, parcelled(it, PeltedorGroupItem.CREATOR)) }
        // Only stories that have layers are compared, and deepCopy's layer list must equal the
        // original's.
        groups.flatMap { it.stories }.filter { it.media.layers != null }.forEach { assertEquals(it.media.layers, it.media.deepCopy().layers) }
        // Snake_case keys map to testDevices and updateTime, and the number 5 becomes the Long 5.
        val config = json.parse(PeltedorConfig.serializer(), "{\"test_devices\":[\"a\"],\"update_time\":5}")
        assertEquals(PeltedorConfig(listOf("a"), 5L), config)
        assertEquals(config, parcelled(config, PeltedorConfig.CREATOR))
        // Setting the top bit makes this int negative, which checks that colour serialisation
        // round trips a negative value unchanged.
        val color = ColorWrapper(0x80112233.toInt())
        assertEquals(color, json.parse(ColorWrapper.SERIALIZER, json.stringify(ColorWrapper.SERIALIZER, color)))
    }
}
