/*
 * Runs one horizontal bar from 0 to 1000 with a linear animator over a story's duration. When a
 * run ends without being cancelled, it calls the owning GroupPagerView's onTimeCompleted.
 * startAnimation replaces any earlier animator, and stop cancels it silently and empties the bar.
 * paused, pausedPlayTime and duration hold state that the header fills when pausing and reads when
 * resuming.
 */
package app.peltedor.ui.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.story.style.StoryGroupStyle;

import com.appsamurai.peltedor.R;

/**
 * One story's bar in the header. Its progress drawable has three layers: background, secondary
 * progress (kept transparent) and progress, coloured by the style's progress-bar colours.
 */
@SuppressLint("ViewConstructor")
public final class GroupPagerItem extends ProgressBar {
    public final StoryGroupStyle style;
    public final GroupPagerView owner;
    public ObjectAnimator objectAnimator;
    public long pausedPlayTime;
    public boolean paused;
    public long duration;

    public GroupPagerItem(Context context, StoryGroupStyle style, GroupPagerView owner) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.style = style;
        this.owner = owner;
        // A maximum of 1000 sets the resolution: a 5000 ms story advances one unit every 5 ms.
        setMax(1000);
        // mutate gives this bar its own drawable state, so the tints below do not reach other bars
        // made from the same resource.
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.st_progress_drawable).mutate());
        // The style's progress colours must have at least two entries: index 0 tints the
        // background layer and index 1 the progress layer.
        DrawableCompat.setTint(((LayerDrawable) getProgressDrawable()).getDrawable(0), style.getPeltedorItemProgressBarColor()[0]);
        DrawableCompat.setTint(((LayerDrawable) getProgressDrawable()).getDrawable(2), style.getPeltedorItemProgressBarColor()[1]);
    }

    // Without a duration the bar does not run.
    public final void start(Long duration) {
        if (duration != null) {
            startAnimation(duration);
        }
    }

    /**
     * Fills the bar from empty over the duration and then reports completion to the pager. A
     * cancelled run reports nothing.
     */
    public final void startAnimation(long duration) {
        if (objectAnimator != null) {
            // Listeners are removed before cancel, so the replaced run's end callback cannot
            // report completion.
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        this.duration = duration;
        this.paused = false;
        // Animates the "progress" property, which ObjectAnimator sets through setProgress.
        objectAnimator = ObjectAnimator.ofInt(this, "progress", 0, getMax());
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per run is needed because cancel is followed by onAnimationEnd. A pause
            // that cancels the animator therefore does not advance the story.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // onTimeCompleted must already be set on the owner, or this call fails.
                    owner.onTimeCompleted.invoke();
                }
            }
        });
        objectAnimator.start();
    }

    public final void stop() {
        if (objectAnimator != null) {
            // Listeners are removed before cancel, so stopping never reports completion.
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        paused = false;
        // The saved time and paused flag are cleared so a later resume does not act on this bar.
        pausedPlayTime = 0;
        setProgress(0);
    }
}
