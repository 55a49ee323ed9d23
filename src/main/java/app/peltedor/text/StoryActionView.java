/*
 * Styles a button from a button layer and places it inside its FrameLayout page. bindAction
 * applies font, colours, text size, alignment, rounded background, rotation and text, and clears
 * laidOut. The first measure pass after that in which the page has a nonzero size turns the
 * layer's percentage position and size into pixel margins and dimensions. onUserActionClick must
 * be set before a tap, or its getter throws.
 */
package app.peltedor.text;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.story.data.PeltedorButtonActionLayer;

import com.appsamurai.peltedor.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * The button layer: a button placed and sized in percentages of its FrameLayout page, once the
 * page has a measured size. A tap calls onUserActionClick.
 */
public final class StoryActionView extends AppCompatButton {
    /**
     * Read in onMeasure for the percentages, so bindAction must run before the view is measured
     * inside a page.
     */
    public PeltedorButtonActionLayer layer;
    /**
     * Once true, later measure passes leave the layout params alone. bindAction clears it so that
     * a new layer is placed again.
     */
    public boolean laidOut;

    public kotlin.jvm.functions.Function0<Unit> onUserActionClick;

    // text_alignment 0, 1 and 2 are start, centre and end, as in TextLayerView
    public final List<Integer> textAlignments = kotlin.collections.CollectionsKt.listOf(new Integer[]{View.TEXT_ALIGNMENT_TEXT_START, View.TEXT_ALIGNMENT_CENTER, View.TEXT_ALIGNMENT_TEXT_END});

    public StoryActionView(Context context) {
        super(context);
        setAllCaps(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The getter throws if onUserActionClick was never assigned.
                StoryActionView.this.getOnUserActionClick$peltedor_release().invoke();
            }
        });
    }

    public final void bindAction(PeltedorButtonActionLayer layer) {
        this.layer = layer;
        this.laidOut = false;
        Typeface typeface;
        try {
            // The family folder is the part of the font name before the first dash. For
            // "Roboto-Bold" the path is "fonts/Roboto/Roboto-Bold.ttf". A missing asset throws and
            // falls back to the default typeface.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + kotlin.text.StringsKt.split(layer.textFont, new String[]{"-"}, false, 0).get(0) + "/" + layer.textFont + ".ttf");
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
        setTypeface(typeface);
        setTextColor(layer.textColor.color);
        // Size in pixels is the base dimension plus textSize steps. If the base is 20 px and a
        // step 2 px, textSize 3 gives 26 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.st_text_initial_text_size) + layer.textSize * getResources().getDimension(R.dimen.st_text_text_size_step));
        // layer.textAlignment must be 0, 1 or 2 to index the list.
        setTextAlignment(textAlignments.get(layer.textAlignment));
        GradientDrawable background = new GradientDrawable();
        background.setColor(layer.backgroundColor.color);
        background.setCornerRadius(layer.cornerRadius);
        background.setStroke(layer.borderWidth, layer.borderColor.color);
        setBackground(background);
        // The pivot is the top-left corner, so rotation turns the button about the point set by
        // the start and top margins.
        setPivotX(0);
        setPivotY(0);
        setRotation(layer.rotation);
        setText(layer.buttonText);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewParent parent = getParent();
        if (laidOut || !(parent instanceof FrameLayout)) {
            return;
        }
        FrameLayout page = (FrameLayout) parent;
        // A page with zero width or height is skipped, so the percentages are never taken of 0. A
        // later measure pass retries.
        if (page.getMeasuredWidth() != 0 && page.getMeasuredHeight() != 0) {
            laidOut = true;
            // Without a width or height the button wraps its text on that side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    layer.width != null ? kotlin.math.MathKt.roundToInt(page.getMeasuredWidth() * (layer.width / 100f)) : FrameLayout.LayoutParams.WRAP_CONTENT,
                    layer.height != null ? kotlin.math.MathKt.roundToInt(page.getMeasuredHeight() * (layer.height / 100f)) : FrameLayout.LayoutParams.WRAP_CONTENT);
            // Example: a page 1080 px wide and 1920 px high, with x 10 and y 25, gives a start
            // margin of 108 px and a top margin of 480 px.
            params.setMarginStart(kotlin.math.MathKt.roundToInt(page.getMeasuredWidth() * (layer.x / 100f)));
            params.topMargin = kotlin.math.MathKt.roundToInt(page.getMeasuredHeight() * (layer.y / 100f));
            setLayoutParams(params);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when no callback has been set.
     */
    public final kotlin.jvm.functions.Function0<Unit> getOnUserActionClick$peltedor_release() {
        kotlin.jvm.functions.Function0<Unit> callback = this.onUserActionClick;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onUserActionClick");
        }
        return callback;
    }

    public final void setOnUserActionClick$peltedor_release(kotlin.jvm.functions.Function0<Unit> callback) {
        this.onUserActionClick = callback;
    }
}
