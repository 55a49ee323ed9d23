package app.story.group.view;

/**
 * The finger lifted: a held story plays on, and the pager is told the touch ended.
 */
public final class ReleaseCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public ReleaseCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.resume();
        this.owner.getOnTouchUp$peltedor_release().invoke();
        return kotlin.Unit.INSTANCE;
    }
}
