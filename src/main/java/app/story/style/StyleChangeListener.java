package app.story.style;

/**
 * Told by StoryGroupStyle when a colour changes; listeners add themselves to its storyGroups.
 */
public interface StyleChangeListener {
    void onStyleChanged();

    void onProgressBarColorChanged();
}
