/*
 * Shows an emoji layer as a row of equal-width emoji along the bottom, with one floating emoji
 * view above it for the tap animation. Each emoji gets a ReactionClickListener carrying its hex
 * code, which leads to onReactionClick. That method reports the event through onUserReaction, then
 * runs the one-second rise and fade only while animationCompleted is true.
 * AnimationCompletedListener sets the flag back at the end of the run. onUserReaction must be
 * assigned before any tap.
 */
package app.peltedor.text;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiTextView;

import analytics.event.StoryEvent;
import app.story.data.PeltedorEmojiLayer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;

/**
 * The emoji layer: a row of emoji at the bottom of the page. A tap reports ReactionClicked with the
 * emoji's code as the activity, and floats a copy of the emoji up the page; a tap while one still
 * floats sends the event only.
 */
public final class StoryReactionView extends FrameLayout {
    public final LinearLayout rowView;
    public final EmojiTextView floatingView;
    public final List<EmojiTextView> emojiViews = new ArrayList<>();
    /**
     * Starts true so the first tap animates. It stays false while a float is running.
     */
    public boolean animationCompleted = true;

    public Function2<? super StoryEvent, ? super JsonObject, Unit> onUserReaction;

    public StoryReactionView(Context context) {
        super(context);
        this.rowView = new LinearLayout(context);
        this.floatingView = new EmojiTextView(context);
        // The size is in sp, the unit TextView uses for a plain float size.
        this.floatingView.setTextSize(32);
        this.floatingView.setVisibility(View.INVISIBLE);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The floating view is added first, so the row, added later, draws on top of it.
        addView(this.floatingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        addView(this.rowView, rowParams);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Codes are hexadecimal code points, e.g. "1F525".
    public final void bindLayer(PeltedorEmojiLayer layer) {
        // Clearing first means binding a new layer replaces the row rather than appending to it.
        rowView.removeAllViews();
        emojiViews.clear();
        rowView.setBackgroundColor(layer.backgroundColor.color);
        for (String code : layer.emojiCodes) {
            EmojiTextView emojiView = new EmojiTextView(getContext());
            // The hex code is parsed as a code point. Values above FFFF, such as 1F525, become a
            // two-char surrogate pair. A code that is not hex throws NumberFormatException.
            emojiView.setText(new String(Character.toChars(Integer.parseInt(code, 16))));
            emojiView.setTextSize(32);
            emojiView.setGravity(Gravity.CENTER);
            emojiView.setOnClickListener(new ReactionClickListener(code, this));
            emojiViews.add(emojiView);
            // Zero width with weight 1 splits the row evenly: four emoji each get a quarter.
            rowView.addView(emojiView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public final void onReactionClick(String actionName) {
        // The event is sent before the gate below, so every tap is reported even when no float
        // starts.
        getOnUserReaction$peltedor_release().invoke(StoryEvent.ReactionClicked, JsonElementBuildersKt.json(new ActivityTrackingFunction(actionName)));
        if (!animationCompleted) {
            return;
        }
        animationCompleted = false;
        floatingView.setText(new String(Character.toChars(Integer.parseInt(actionName, 16))));
        floatingView.setVisibility(View.VISIBLE);
        // The view moves from the bottom edge (measured height) to Y 0 while alpha goes from 1 to
        // 0, both over the 1000 ms set next.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(floatingView,
                PropertyValuesHolder.ofFloat(View.Y, getMeasuredHeight(), 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        animator.setDuration(1000);
        animator.addListener(new ScaleStartListener(floatingView));
        animator.addListener(new ResetViewListener(floatingView, this, new Ref.IntRef(), emojiViews));
        // Reopens the gate checked above once this run ends.
        animator.addListener(new AnimationCompletedListener(this));
        animator.start();
    }

    /**
     * Throws UninitializedPropertyAccessException when no callback has been assigned.
     */
    public final Function2<? super StoryEvent, ? super JsonObject, Unit> getOnUserReaction$peltedor_release() {
        Function2<? super StoryEvent, ? super JsonObject, Unit> callback = this.onUserReaction;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onUserReaction");
        }
        return callback;
    }

    public final void setOnUserReaction$peltedor_release(Function2<? super StoryEvent, ? super JsonObject, Unit> callback) {
        this.onUserReaction = callback;
    }
}
