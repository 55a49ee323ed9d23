package app.story.group.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import analytics.event.StoryEventLogger
import app.htmlcache.HtmlCache
import app.story.data.PeltedorGroupItem
import app.story.sdk.data.fetch.AssetFetcher
import app.story.style.StoryGroupStyle
import com.appsamurai.peltedor.Story

/**
 * The full-screen pager of story groups, one StoryGroupView a page. Only the group shown plays;
 * backgroundLayout lies behind the pager and darkens or clears as a page is pulled down.
 */
@SuppressLint("ViewConstructor")
internal class StoryGroupRecyclerView(
    context: Context,
    val backgroundLayout: FrameLayout,
    val peltedorTracker: StoryEventLogger,
    private val htmlCache: HtmlCache,
    private val style: StoryGroupStyle,
    private val assetFetcher: AssetFetcher
) : RecyclerView(context) {

    /**
     * What the pager's callbacks hold to reach it.
     */
    inner class StoryGroupCallbacks {
        @JvmField
        val pager = this@StoryGroupRecyclerView
    }

    inner class GroupLayoutManager : LinearLayoutManager(context, HORIZONTAL, false) {
        val currentPosition: Int
            get() = findFirstVisibleItemPosition()

        // A drag or a scroll by code moves the pages only while isScrolling is raised: by a
        // horizontal swipe, or by the scroll to the next group.
        override fun canScrollHorizontally() = isScrolling
    }

    private inner class GroupHolder(val groupView: StoryGroupView) : ViewHolder(groupView)

    private inner class GroupAdapter : Adapter<GroupHolder>() {
        override fun getItemCount() = peltedorGroupItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
            val callbacks = StoryGroupCallbacks()
            return GroupHolder(StoryGroupView(context, null, 0, htmlCache, peltedorTracker, style, assetFetcher).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                onCompleted = GroupCompleteHandler(callbacks)
                onClosed = DismissAction(callbacks)
                onDismissed = DismissAction(callbacks)
                onPullDown = BackgroundToggleAction(callbacks)
                onSwipeDown = BackgroundFadeAction(callbacks)
                onSwipeHorizontal = ScrollingOnAction(callbacks)
                onTouchUp = ScrollingOffAction(callbacks)
                onPeltedorActionClicked = { this@StoryGroupRecyclerView.onPeltedorActionClicked(it) }
            })
        }

        // The selected group starts as soon as its page is bound.
        override fun onBindViewHolder(holder: GroupHolder, position: Int) {
            holder.groupView.stop()
            holder.groupView.peltedorGroupItem = peltedorGroupItems[position]
            if (position == selectedPeltedorGroupIndex) {
                holder.groupView.start()
                post(StartLoadingRunnable(holder.groupView))
            }
        }

        // A page that leaves the window stops, so nothing of a group swiped away plays on.
        override fun onViewDetachedFromWindow(holder: GroupHolder) = holder.groupView.stop()
    }

    @JvmField
    var isScrolling = false

    internal lateinit var onDismissed: () -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onPeltedorActionClicked: (Story) -> Boolean

    var peltedorGroupItems: List<PeltedorGroupItem> = emptyList()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    var selectedPeltedorGroupIndex = 0

    val groupLayoutManager = GroupLayoutManager()

    init {
        layoutManager = groupLayoutManager
        adapter = GroupAdapter()
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    isScrolling = false
                    showCurrentGroup()
                }
            }
        })
    }

    /**
     * Plays the group the pager now shows and stops the others. If the shown group is still the
     * selected one, it only resumes.
     */
    fun showCurrentGroup() {
        val position = groupLayoutManager.currentPosition
        val changed = position != selectedPeltedorGroupIndex
        selectedPeltedorGroupIndex = position
        for (i in 0 until childCount) {
            val view = getChildAt(i) as StoryGroupView
            if (getChildAdapterPosition(view) != position) {
                post(StopRunnable(view))
            } else if (changed) {
                view.start()
                post(StartLoadingRunnable(view))
            } else {
                post(ResumeRunnable(StoryGroupCallbacks()))
            }
        }
    }
}
