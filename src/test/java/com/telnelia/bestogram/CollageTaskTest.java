/*
 * Tests CollageTask by serving thumbnails from a local ProfileSite and reading back the bitmap
 * that the task hands to its callback. build makes count MediaItems that all point at one
 * thumbnail path. It starts the task, then steps the main looper until the callback has set ready.
 * One test checks tile, gap and caption-band pixels of a nine-tile collage; the other checks that
 * a failed download gives a null collage.
 */
package com.telnelia.bestogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import profilesite.ProfileSite;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTaskTest {

    private ProfileSite site;
    private Bitmap collage;
    private boolean ready;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which site.url() then reports.
        site = new ProfileSite(Paths.get("stubs/site"), 0);
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private void build(int count, String thumbnail) throws Exception {
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add(new MediaItem(10, 0, site.url() + thumbnail, 0, null));
        new CollageTask(items, 6, "travel.photos", 1234, bitmap -> {
            collage = bitmap;
            ready = true;
        }).execute();
        // The callback arrives through the main looper, so the looper has to be stepped here or
        // ready never turns true.
        Looping.until(() -> ready);
    }

    @Test
    public void drawsThreeByThreeTilesWithGapsAndACaptionBand() throws Exception {
        build(9, "thumb/a.png");
        assertEquals(960, collage.getWidth());
        assertEquals(960, collage.getHeight());
        int thumb = Color.rgb(0x1e, 0x88, 0xe5);
        assertEquals(thumb, collage.getPixel(10, 10));      // first tile, 314 px wide
        // With 314 px tiles, three across use 942 px of the 960, leaving 18 px for gaps, so x=318
        // falls just past the first tile.
        assertEquals(Color.WHITE, collage.getPixel(318, 10)); // the gap after it
        assertEquals(thumb, collage.getPixel(330, 330));    // middle tile
        assertEquals(thumb, collage.getPixel(20, 870));      // last row, above the band
        // the translucent white band over the last 84 px lightens the tile below it
        assertEquals(0xff, Color.alpha(collage.getPixel(20, 950)));
        // The tile's red is 0x1e, so a red above 0x80 at y=950, with alpha still opaque, shows the
        // white band blended over the tile.
        assertEquals(true, Color.red(collage.getPixel(20, 950)) > 0x80);
    }

    @Test
    public void aFailingThumbnailGivesNull() throws Exception {
        // "missing" is under neither /thumb/ nor /pic/, so ProfileSite looks it up as a username
        // and answers 404, which makes the download fail.
        build(4, "missing");
        assertNull(collage);
    }
}
