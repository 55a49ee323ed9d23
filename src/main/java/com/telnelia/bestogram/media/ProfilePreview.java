/*
 * Immutable holder for a profile's picture URL, username and post count, all set once in the
 * constructor; MainActivity.showProfile reads all three to fill its header views.
 */
package com.telnelia.bestogram.media;

public class ProfilePreview {

    private final String picUrl;
    private final String username;
    private final int postCount;

    public ProfilePreview(String picUrl, String username, int postCount) {
        this.picUrl = picUrl;
        this.username = username;
        this.postCount = postCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUsername() {
        return username;
    }

    public int getPostCount() {
        return postCount;
    }
}
