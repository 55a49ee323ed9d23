package com.telnelia.bestogram.media;

import com.telnelia.bestogram.MediaItem;

import java.util.List;

public class ProfileStats {

    /**
     * Sorted by likes, most liked first, and cut to a perfect square of at most 9.
     */
    private final List<MediaItem> topItems;
    private final int photoCount;
    private final int totalLikes;

    public ProfileStats(List<MediaItem> topItems, int photoCount, int totalLikes) {
        this.topItems = topItems;
        this.photoCount = photoCount;
        this.totalLikes = totalLikes;
    }

    public List<MediaItem> getTopItems() {
        return topItems;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getTotalLikes() {
        return totalLikes;
    }
}
