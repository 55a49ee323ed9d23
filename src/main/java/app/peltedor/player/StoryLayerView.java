/*
 * Abstract base for a layer that shows one story: subclasses implement bind, play, pause and
 * release, and the base stores success, failure and touch callbacks for them to call. canRetry and
 * isDragging report false unless a subclass overrides them.
 */
package app.peltedor.player;

import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import kotlin.Unit;

public abstract class StoryLayerView extends RelativeLayout {

    public kotlin.jvm.functions.Function1<? super Long, Unit> onSuccess;
    public kotlin.jvm.functions.Function0<Unit> onFail;
    public kotlin.jvm.functions.Function1<? super MotionEvent, Boolean> onTouch;

    public StoryLayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public abstract void pause();
    public abstract void release();
    public abstract void bind(PeltedorGroupItem group, StoryItem story);
    public abstract void play();

    /**
     * Returns false here; only an override can report that a retry is possible.
     */
    public boolean canRetry() {
        return false;
    }

    /**
     * Returns false here; subclasses that track a drag override it.
     */
    public boolean isDragging() {
        return false;
    }

    public final kotlin.jvm.functions.Function0<Unit> getOnFail() {
        return onFail;
    }

    /**
     * The unchecked cast only narrows the wildcard type of the stored function; the same object is
     * returned.
     */
    public final kotlin.jvm.functions.Function1<Long, Unit> getOnSuccess() {
        return (kotlin.jvm.functions.Function1<Long, Unit>) onSuccess;
    }

    public final kotlin.jvm.functions.Function1<MotionEvent, Boolean> getOnTouch() {
        // Same narrowing cast as getOnSuccess, applied to the touch callback.
        return (kotlin.jvm.functions.Function1<MotionEvent, Boolean>) onTouch;
    }

    public final void setOnFail(kotlin.jvm.functions.Function0<Unit> onFail) {
        this.onFail = onFail;
    }

    public final void setOnSuccess(kotlin.jvm.functions.Function1<? super Long, Unit> onSuccess) {
        this.onSuccess = onSuccess;
    }

    public final void setOnTouch(kotlin.jvm.functions.Function1<? super MotionEvent, Boolean> onTouch) {
        this.onTouch = onTouch;
    }
}
