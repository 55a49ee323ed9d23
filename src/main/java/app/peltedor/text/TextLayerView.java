/*
 * Renders one text layer of a story page inside a FrameLayout parent. The first measure pass in
 * which both this view and that parent have a nonzero size triggers layoutText. layoutText turns
 * the layer's percentage geometry into layout params, then applies the font, color, size,
 * alignment, rotation, background span and line limit. The layer field must be set before that
 * pass.
 */
package app.peltedor.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.story.data.PeltedorTextLayer;
import app.story.sdk.ui.common.TextBackgroundSpan;

import com.appsamurai.peltedor.R;

import java.util.List;

public final class TextLayerView extends AppCompatTextView {

    /**
     * Must be non-null before the view is measured, since layoutText reads it without checks.
     */
    public PeltedorTextLayer layer;

    public TextLayerView(Context context) {
        super(context);
        setTextIsSelectable(false);
        setClickable(false);
    }

    /**
     * Indexed by layer.textAlignment: 0 is start, 1 center, 2 end; any other value makes get
     * throw.
     */
    public final List<Integer> textAlignments =
            kotlin.collections.CollectionsKt.listOf(new Integer[]{View.TEXT_ALIGNMENT_TEXT_START, View.TEXT_ALIGNMENT_CENTER, View.TEXT_ALIGNMENT_TEXT_END});
    /**
     * Set before layoutText runs, so the measure pass triggered by its setLayoutParams call does
     * not lay the text out a second time.
     */
    public boolean laidOut;

    // Lays the text out once, as soon as the parent frame has a measured size.
    @Override
    public void onMeasure(int measureWidth, int measureHeight) {
        super.onMeasure(measureWidth, measureHeight);

        if (laidOut) {
            return;
        }

        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            FrameLayout pageFrameLayout;
            ViewParent parent = getParent();
            // A parent that is not a FrameLayout is treated as absent, and the text is then never
            // laid out.
            if (!(parent instanceof FrameLayout)) {
                parent = null;
            }
            pageFrameLayout = (FrameLayout) parent;
            if (pageFrameLayout != null && pageFrameLayout.getMeasuredWidth() != 0 && pageFrameLayout.getMeasuredHeight() != 0) {
                laidOut = true;
                layoutText(pageFrameLayout.getMeasuredWidth(), pageFrameLayout.getMeasuredHeight());
            }
        }
    }

    // Sizes and offsets of the layer are percentages of the parent's size.
    public final void layoutText(int parentWidth, int parentHeight) {
        // With width 50 and a 1080 px parent, 50 / 100f * 1080 gives 540 px; height stays
        // wrap_content unless layer.height is set.
        int widthPx = kotlin.math.MathKt.roundToInt(layer.width / 100f * parentWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (layer.height != null) {
            params = new FrameLayout.LayoutParams(
                    kotlin.math.MathKt.roundToInt(parentWidth * (layer.width / 100f)),
                    kotlin.math.MathKt.roundToInt(parentHeight * (layer.height.floatValue() / 100f)));
        }
        params.setMarginStart(kotlin.math.MathKt.roundToInt(layer.x / 100f * parentWidth));
        // The end margin takes up the rest of the row: x 10 and width 50 on 1080 px give 1080 -
        // (108 + 540) = 432.
        params.setMarginEnd(kotlin.math.MathKt.roundToInt(parentWidth - (layer.x / 100f * parentWidth + layer.width / 100f * parentWidth)));
        params.topMargin = kotlin.math.MathKt.roundToInt(parentHeight * (layer.y / 100f));

        setLayoutParams(params);

        Typeface typeface;

        try {
            // The path is fonts/<family>/<fontName>.ttf, where the family is the part before the
            // first hyphen; a fontName of Foo-Bold gives fonts/Foo/Foo-Bold.ttf.
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/" + kotlin.text.StringsKt.split(layer.fontName,
                            new String[]{"-"},
                            false,
                            0).get(0) + '/' + layer.fontName + ".ttf");
        } catch (Exception e) {
            // Any failure, such as a missing asset, falls back to the default typeface.
            typeface = Typeface.DEFAULT;
        }


        setTypeface(typeface);

        setTextColor(layer.textColor.color);

        float initialTextSize =
                getContext().getResources().getDimension(R.dimen.st_text_initial_text_size);

        float textSizeStep =
                getContext().getResources().getDimension(R.dimen.st_text_text_size_step);

        // layer.textSize counts steps above the base size; if the base were 16 px and the step 2
        // px, a textSize of 3 would give 22 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextSize + layer.textSize * textSizeStep);

        setTextAlignment(textAlignments.get(layer.textAlignment));

        // Pivoting at the top-left corner makes the rotation turn the text around its placed
        // origin.
        setPivotX(0);
        setPivotY(0);
        setRotation(layer.rotation);
        setShadowLayer(8, 0, 0, 0);

        int padding = 8;
        setPadding(padding, 0, padding, 0);

        SpannableString span = new SpannableString(layer.text);

        // The span reads getTextAlignment, so it has to be built after setTextAlignment has been
        // called.
        span.setSpan(new TextBackgroundSpan(layer.backgroundColor.color, getTextAlignment(), 8),
                0,
                layer.text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(span);

        // Without maxLines, the text has no line limit and is not ellipsized.
        if (layer.maxLines != null) {
            setMaxLines(layer.maxLines.intValue());
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
