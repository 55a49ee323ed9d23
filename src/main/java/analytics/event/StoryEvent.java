/*
 * Names seventeen story events as enum constants, with no fields or methods of their own.
 */
package analytics.event;

public enum StoryEvent {
    Impression, Complete, PreviousClicked, NextClicked, Paused, Resumed, LoadFailed, ActionClicked,
    Selected, GroupComplete, PreviousSwiped, NextSwiped, Closed, Dismissed, DeepLinkOpened,
    OnScreen, ReactionClicked
}
