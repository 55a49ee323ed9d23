/*
 * Reacts to the story dialog closing by resetting and publishing the view's state, restoring
 * screen orientation and telling the listener. When no story is loading, it clears the active
 * group, refreshes seen state, and hands the current groups, or an empty list when there are none,
 * to both the group adapter and the asset fetcher. Seen state is refreshed before either of them
 * gets the list.
 */
package app.story.style;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.story.sdk.data.fetch.AssetFetcher;

import kotlin.collections.CollectionsKt;

import com.appsamurai.peltedor.PeltedorListener;
import com.appsamurai.peltedor.PeltedorView;

import java.util.List;

public final class PeltedorDismissListener implements DialogInterface.OnDismissListener {
    public final StoryViewOwner owner;

    public PeltedorDismissListener(StoryViewOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only the group reset waits on loading; the orientation, seen-state save and listener
        // steps below run on every dismissal.
        if (!PeltedorView.isStoryLoading(owner.peltedorView)) {
            // -1 lies outside any valid list position, so no group counts as active after this.
            PeltedorView.setActiveGroupIndex(owner.peltedorView, -1);

            PeltedorView.items(owner.peltedorView).updateSeenState();

            // A null groups list is replaced by emptyList(), so neither the adapter nor the asset
            // fetcher gets null here.
            PeltedorView.getGroupAdapter(owner.peltedorView).setPeltedorGroupItems(
                    PeltedorView.items(owner.peltedorView).getStories() != null ? PeltedorView.items(owner.peltedorView).getStories() : CollectionsKt.emptyList());

            AssetFetcher assetFetcher = PeltedorView.getAssetFetcher(owner.peltedorView);

            List groups = PeltedorView.items(owner.peltedorView).getStories() != null ? PeltedorView.items(owner.peltedorView).getStories() : CollectionsKt.emptyList();
            // The asset fetcher's groups are written through its delegated property setter, with
            // delegatedProperties[0] as the property reference.
            assetFetcher.groupItems.setValue(assetFetcher, AssetFetcher.delegatedProperties[0], groups);
        }

        Number dismissOrientation = PeltedorView.getDismissOrientation(owner.peltedorView);

        if (dismissOrientation != null) {
            int orientation = dismissOrientation.intValue();
            Context context = owner.context;
            // A context that is not an Activity, such as an application context, becomes null, so
            // the cast below cannot throw and no orientation is requested.
            if (!(context instanceof Activity)) {
                context = null;
            }

            Activity activity = (Activity)context;
            if (activity != null) activity.setRequestedOrientation(orientation);
        }

        // Cleared even when it was null or could not be applied, so a later dismissal does not
        // apply it again.
        PeltedorView.setDismissOrientation(owner.peltedorView, null);
        PeltedorView.items(owner.peltedorView).saveSeenState();

        // The listener is optional and is told only after seen state has been saved.
        PeltedorListener listener = owner.peltedorView.getPeltedorListener();

        if (listener != null)
            listener.peltedorStoryDismissed(owner.peltedorView);
    }
}
