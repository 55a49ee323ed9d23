/*
 * Holds the numbers read from one post, together with its raw JSON. It also offers comparators
 * that order posts by like count and can be chained so later orders break ties.
 */
package com.telnelia.bestogram;

import java.util.Comparator;

import org.json.JSONObject;

public class MediaItem {

    int likes;
    int comments;
    String thumbnailUrl;
    int timestamp;
    /**
     * The raw JSON object of the post this item was read from.
     */
    JSONObject node;

    public MediaItem(int likes, int comments, String thumbnailUrl, int timestamp, JSONObject node) {
        this.likes = likes;
        this.comments = comments;
        this.thumbnailUrl = thumbnailUrl;
        this.timestamp = timestamp;
        this.node = node;
    }

    public static Comparator<MediaItem> comparator(SortOrder... order)
    {
        // Called with no orders, the result compares every pair as equal.
        return SortOrder.chain(order);
    }

    public int getLikes() {
        return likes;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public static enum SortOrder implements Comparator<MediaItem>
    {
        LIKE_DESCENDING_SORT
        {
            @Override
            public int compareItems(MediaItem m1, MediaItem m2)
            {
                // A negative result puts m1 first. For example, 50 likes against 30 gives -20, so
                // the post with 50 likes sorts ahead.
                return m2.getLikes() - m1.getLikes();
            }
        },
        LIKE_ASCENDING_SORT
        {
            @Override
            public int compareItems(MediaItem m1, MediaItem m2)
            {
                return m1.getLikes() - m2.getLikes();
            }
        };

        public abstract int compareItems(MediaItem m1, MediaItem m2);

        @Override
        public int compare(MediaItem m1, MediaItem m2)
        {
            return compareItems(m1, m2);
        }

        public static Comparator<MediaItem> chain(final SortOrder... orders)
        {
            return new Comparator<MediaItem>()
            {
                public int compareItems(MediaItem m1, MediaItem m2)
                {
                    // The first order that gives a non-zero result decides. Later orders only
                    // matter when earlier ones tie.
                    for (SortOrder order : orders)
                    {
                        int r = order.compare(m1, m2);
                        if (r != 0)
                            return r;
                    }

                    return 0;
                }

                @Override
                public int compare(MediaItem m1, MediaItem m2)
                {
                    return compareItems(m1, m2);
                }
            };
        }
    }

}
