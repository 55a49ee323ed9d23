/*
 * The callbacks ProfileLoader uses to report a load: preview, running like total, final stats,
 * empty result, cancellation, end of progress, and errors as string resource ids.
 */
package com.telnelia.bestogram;

import com.telnelia.bestogram.media.ProfilePreview;
import com.telnelia.bestogram.media.ProfileStats;

public interface ProfileView {
    void showResult(ProfileStats profileStats);

    void showProfile(ProfilePreview preview);

    void showLikes(Integer totalLikes);

    void showError(int id);

    void onCancelled();

    void hideProgress();

    void onEmpty();
}
