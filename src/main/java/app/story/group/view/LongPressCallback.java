/*
 * Pauses the owning story group view when invoked on a long press.
 */
package app.story.group.view;

/**
 * A long press holds the story still.
 */
public final class LongPressCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public LongPressCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Only pauses here; nothing in this callback resumes the view.
     */
    public kotlin.Unit invoke() {
        this.owner.pause();
        return kotlin.Unit.INSTANCE;
    }
}
