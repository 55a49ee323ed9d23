package com.appsamurai.peltedor

/** What a host gives the stories library: its token and how the user's segments pick story groups. */
class PeltedorInit(val peltedorId: String, val segmentation: Segmentation = Segmentation()) {

    /**
     * Without dynamic segmentation the segments are sent to the service, which picks the groups;
     * with it, every group is fetched and the callback keeps those it accepts.
     */
    class Segmentation(
        val segments: Set<String> = emptySet(),
        val isDynamicSegmentationEnabled: Boolean = false,
        val dynamicSegmentationCallback: DynamicSegmentationCallback =
            DynamicSegmentationCallback { groupSegments, userSegments -> groupSegments.isNullOrEmpty() || groupSegments.any { it in userSegments } }
    )

    fun interface DynamicSegmentationCallback {
        fun filter(groupSegments: Set<String>?, userSegments: Set<String>): Boolean
    }
}
