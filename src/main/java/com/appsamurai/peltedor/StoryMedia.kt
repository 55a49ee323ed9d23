package com.appsamurai.peltedor

/** A story's media; actionUrlWeb is the address the user clicked inside a web story, if any. */
class StoryMedia(val type: StoryType, val url: String, val actionUrl: String?) {
    var actionUrlWeb: String? = null
}
