package app.story.group.view;

/**
 * The video stalled: the bar holds still until it plays on.
 */
public final class OnBufferStartCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public OnBufferStartCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.getPeltedorHeaderView$peltedor_release().pauseAnimation();
        return kotlin.Unit.INSTANCE;
    }
}
