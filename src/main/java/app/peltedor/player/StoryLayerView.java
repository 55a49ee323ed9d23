package app.peltedor.player;

import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import c.m;

/**
 * Base for the page views a StoryLayerHolder can host. The callback fields are null until they are
 * set from outside.
 */
public abstract class StoryLayerView extends RelativeLayout {

    public c.d.a.b_2<? super Long, m> onSuccess;
    public c.d.a.a_2<m> onFail;
    public c.d.a.b_2<? super MotionEvent, Boolean> onTouch;

    public StoryLayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public abstract void play();
    public abstract void pause();
    public abstract void bind(PeltedorGroupItem group, StoryItem layer);
    public abstract void release();

    /**
     * By default a failure offers no retry. Subclasses override this to allow one.
     */
    public boolean canRetry() {
        return false;
    }

    public final c.d.a.a_2<m> getOnFail() {
        return onFail;
    }

    /**
     * Unchecked cast of the wildcard field type to the concrete one.
     */
    public final c.d.a.b_2<Long, m> getOnSuccess() {
        return (c.d.a.b_2<Long, m>) onSuccess;
    }

    public final c.d.a.b_2<MotionEvent, Boolean> getOnTouch() {
        return (c.d.a.b_2<MotionEvent, Boolean>) onTouch;
    }

    public final void setOnFail(c.d.a.a_2<m> onFail) {
        this.onFail = onFail;
    }

    public final void setOnSuccess(c.d.a.b_2<? super Long, m> onSuccess) {
        this.onSuccess = onSuccess;
    }

    public final void setOnTouch(c.d.a.b_2<? super MotionEvent, Boolean> onTouch) {
        this.onTouch = onTouch;
    }
}
