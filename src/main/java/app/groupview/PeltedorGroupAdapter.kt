/*
 * Feeds RecyclerView one cell per group in peltedorGroupItems. Any reassignment of the list
 * rebinds every cell. The click listener is attached once, when a holder is created, and is handed
 * the holder and its cell rather than a fixed position, because holders are reused across
 * positions.
 */
package app.groupview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.event.StoryEventLogger
import app.story.data.PeltedorGroupItem
import app.story.style.StoryGroupStyle

/**
 * The tray: one PeltedorGroupView cell a group. A tap on a cell reaches onPeltedorGroupSelected
 * through GroupClickListener, with the group and its position.
 */
class PeltedorGroupAdapter internal constructor(
    internal val peltedorTracker: StoryEventLogger,
    private val style: StoryGroupStyle,
    val onPeltedorGroupSelected: (PeltedorGroupItem, Int) -> Unit
) : RecyclerView.Adapter<PeltedorGroupAdapter.ViewHolder>() {

    var peltedorGroupItems: List<PeltedorGroupItem> = emptyList()
        set(value) {
            field = value
            // Every assignment refreshes all cells, even if the new list equals the old one.
            notifyDataSetChanged()
        }

    inner class ViewHolder(val cell: PeltedorGroupView) : RecyclerView.ViewHolder(cell) {
        /**
         * Exposed as a plain field so that holder users can reach the owning adapter.
         */
        @JvmField
        val adapter = this@PeltedorGroupAdapter
    }

    override fun getItemCount() = peltedorGroupItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PeltedorGroupView(parent.context, null, 0, style)).apply {
            // Attached at creation, not in onBindViewHolder, so one listener serves each position
            // the holder is later bound to.
            cell.setOnClickListener(GroupClickListener(this, cell))
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position must lie within peltedorGroupItems, which getItemCount keeps true.
        holder.cell.peltedorGroupItem = peltedorGroupItems[position]
    }
}
