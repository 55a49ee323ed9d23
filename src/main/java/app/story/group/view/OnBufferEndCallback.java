package app.story.group.view;

/**
 * The video plays on after a stall: so does the bar.
 */
public final class OnBufferEndCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public OnBufferEndCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.getPeltedorHeaderView$peltedor_release().resumeAnimation();
        return kotlin.Unit.INSTANCE;
    }
}
