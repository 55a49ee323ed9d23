package com.appsamurai.peltedor

/** What a PeltedorView tells its host. */
interface PeltedorListener {
    /** A story's action was clicked: true when the host handles it, false to open the action URL. */
    fun peltedorActionClicked(peltedorView: PeltedorView, story: Story): Boolean

    /** The story viewer was closed. */
    fun peltedorStoryDismissed(peltedorView: PeltedorView)
}
