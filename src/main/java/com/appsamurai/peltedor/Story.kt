package com.appsamurai.peltedor

/** One story as a host sees it. */
class Story(val order: Int, val title: String, val media: StoryMedia)
