package com.appsamurai.peltedor

/** One story group as a host sees it. */
class StoryGroup(val order: Int, val title: String, val stories: List<Story>)
