package com.appsamurai.peltedor

/** The tray cell size; the ordinals (Small 0, Large 1) pick the dimensions. */
enum class StoryGroupSize { Small, Large }
