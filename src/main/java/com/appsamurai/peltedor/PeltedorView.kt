package com.appsamurai.peltedor

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.event.StoryEventLogger
import app.groupview.PeltedorGroupAdapter
import app.htmlcache.HtmlCache
import app.story.data.StoryRepository
import app.story.sdk.data.fetch.AssetFetcher
import app.story.style.StoryGroupStyle
import app.story.style.StoryViewOwner

/**
 * The stories tray a host puts on screen. When attached it loads the story groups for its token
 * and shows one cell a group in a row; a tap opens the full-screen viewer at that group. The host
 * hears of action clicks and of the viewer closing through peltedorListener.
 */
@SuppressLint("ViewConstructor")
class PeltedorView(context: Context, peltedorInit: PeltedorInit) : FrameLayout(context) {
    var peltedorListener: PeltedorListener? = null

    /** Colours of the tray and the viewer, and the cell size, which counts for cells made after it is set. */
    val style = StoryGroupStyle()

    private val repository = StoryRepository(context, peltedorInit)
    private val tracker = StoryEventLogger(context, peltedorInit.peltedorId)
    private val htmlCache = HtmlCache(context)
    private val assetFetcher = AssetFetcher(context)
    private val groupAdapter = PeltedorGroupAdapter(tracker, style) { _, index -> openViewer(index) }
    private var isStoryLoading = false
    private var activeGroupIndex = -1
    private var dismissOrientation: Int? = null

    init {
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = groupAdapter
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isStoryLoading = true
        repository.fetchStories(true, { groups ->
            isStoryLoading = false
            groupAdapter.peltedorGroupItems = groups
            assetFetcher.groupItems.setValue(assetFetcher, AssetFetcher.delegatedProperties[0], groups)
        }, { isStoryLoading = false })
    }

    private fun openViewer(index: Int) {
        activeGroupIndex = index
        StoryViewOwner(context, this, tracker, htmlCache, style, assetFetcher).show(groupAdapter.peltedorGroupItems, index)
    }

    companion object {
        @JvmStatic fun isStoryLoading(v: PeltedorView) = v.isStoryLoading
        @JvmStatic fun setActiveGroupIndex(v: PeltedorView, index: Int) { v.activeGroupIndex = index }
        @JvmStatic fun items(v: PeltedorView) = v.repository
        @JvmStatic fun getGroupAdapter(v: PeltedorView) = v.groupAdapter
        @JvmStatic fun getAssetFetcher(v: PeltedorView) = v.assetFetcher
        @JvmStatic fun getDismissOrientation(v: PeltedorView) = v.dismissOrientation
        @JvmStatic fun setDismissOrientation(v: PeltedorView, orientation: Int?) { v.dismissOrientation = orientation }
    }
}
