/*
 * Kinds of story media: an image, a video, or one not recognised.
 */
package com.appsamurai.peltedor

enum class StoryType { Image, Video, Unknown }
