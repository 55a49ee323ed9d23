package app.story.style

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.widget.FrameLayout
import analytics.event.StoryEvent
import analytics.event.StoryEventLogger
import app.htmlcache.HtmlCache
import app.story.data.PeltedorGroupItem
import app.story.group.view.BackButtonAction
import app.story.group.view.StoryGroupRecyclerView
import app.story.group.view.StoryGroupView
import app.story.sdk.data.fetch.AssetFetcher
import com.appsamurai.peltedor.PeltedorView
import kotlinx.serialization.json.json

/**
 * The full-screen viewer a PeltedorView opens: a dialog with the pager of story groups over its
 * background. It holds the host in portrait while it shows and keeps the host's orientation in the
 * PeltedorView, for PeltedorDismissListener to restore when the dialog closes.
 */
internal class StoryViewOwner(
    @JvmField val context: Context,
    @JvmField val peltedorView: PeltedorView,
    private val tracker: StoryEventLogger,
    htmlCache: HtmlCache,
    style: StoryGroupStyle,
    assetFetcher: AssetFetcher
) {
    private val backgroundLayout = FrameLayout(context)
    private val recyclerView = StoryGroupRecyclerView(context, backgroundLayout, tracker, htmlCache, style, assetFetcher)

    private val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)

    /** Opens the viewer at the group at index; the group opens at its first unseen story. */
    fun show(groups: List<PeltedorGroupItem>, index: Int) {
        backgroundLayout.setBackgroundColor(Color.BLACK)
        backgroundLayout.addView(recyclerView)
        recyclerView.onDismissed = { dialog.dismiss() }
        recyclerView.onCompleted = { dialog.dismiss() }
        recyclerView.onPeltedorActionClicked = ActionClickedHandler(this)
        recyclerView.peltedorGroupItems = groups
        recyclerView.selectedPeltedorGroupIndex = index
        recyclerView.scrollToPosition(index)
        (context as? Activity)?.let {
            PeltedorView.setDismissOrientation(peltedorView, it.requestedOrientation)
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        dialog.setContentView(backgroundLayout)
        dialog.setOnDismissListener(PeltedorDismissListener(this))
        // The back button cancels the dialog: the shown group stops and Dismissed is sent, as on a swipe down.
        dialog.setOnCancelListener {
            (recyclerView.getChildAt(0) as? StoryGroupView)?.let { page ->
                tracker.sendEvent(StoryEvent.Dismissed, page.peltedorGroupItem, page.story, json { BackButtonAction.instance.invoke(this) })
                page.release()
            }
        }
        dialog.show()
    }
}
