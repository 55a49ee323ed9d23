/*
 * Footer for a story's swipe-up action: a vertical strip pinned to the bottom of a FrameLayout,
 * with an up-arrow image above a transparent text button. Both children send taps to the same
 * onUserActionClick callback, which must be set before the first tap or the getter throws.
 * bindAction restyles the button for a layer. It loads the layer's font from assets and falls back
 * to the default typeface if that fails.
 */
package app.peltedor.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.story.data.PeltedorSwipeActionLayer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.appsamurai.peltedor.R;

public final class SwipeUpActionView extends LinearLayout {
    public Button actionButton;

    /**
     * Set by StoryViewContainer when it creates this view. It is read through the getter, which
     * throws while it is unset.
     */
    public kotlin.jvm.functions.Function0<Unit> onUserActionClick;

    public SwipeUpActionView(Context context) {
        super(context);
        // The strip itself takes no taps. Only the arrow and the button below respond.
        setClickable(false);
        setBackgroundResource(R.drawable.st_footer_gradient);
        // Vertical, so the arrow sits above the button.
        setOrientation(VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setClickable(false);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.st_action_arrow_up);
        // setOnClickListener makes the arrow clickable again, overriding the setClickable(false)
        // above, so taps still reach the callback.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                SwipeUpActionView.this.getOnUserActionClick$peltedor_release().invoke();
            }
        });
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.st_swipe_action_image_height));
        // The arrow is centred horizontally. Its height comes from a dimension and its width
        // wraps.
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.actionButton = new Button(context);
        Button button = this.actionButton;
        button.setClickable(false);
        // The transparent background lets the footer gradient show through behind the text.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        // The unit is pixels, so the dimension value is used as is, with no further scaling.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.st_swipe_action_button_text_size));
        // As with the arrow, setting the listener makes the button clickable again.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                SwipeUpActionView.this.getOnUserActionClick$peltedor_release().invoke();
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Arrow first, then button, which puts the arrow above the button in the vertical strip.
        addView(imageView, arrowParams);
        addView(button, buttonParams);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the footer to the bottom of its FrameLayout at full width.
        footerParams.gravity = Gravity.BOTTOM;
        setLayoutParams(footerParams);
    }

    /**
     * Builds the font path from textFont. "Roboto-Bold" splits on "-" to the folder "Roboto",
     * giving "fonts/Roboto/Roboto-Bold.ttf". A name with no "-", such as "Lato", gives
     * "fonts/Lato/Lato.ttf".
     */
    public final void bindAction(PeltedorSwipeActionLayer layer) {
        Button button = this.actionButton;
        Typeface typeface;
        try {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // font assets live in a folder named after the font family (part before the first "-")
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + kotlin.text.StringsKt.split(layer.textFont, new String[]{"-"}, false, 0).get(0) + "/" + layer.textFont + ".ttf");
        } catch (Exception e) {
            // Any failure, such as a missing asset, falls back to the default typeface instead of
            // propagating.
            typeface = Typeface.DEFAULT;
        }
        button.setTypeface(typeface);
        // The colour and label come from the layer and replace the white text colour set in the
        // constructor.
        this.actionButton.setTextColor(layer.textColor.color);
        this.actionButton.setText(layer.buttonText);
    }

    /**
     * Throws UninitializedPropertyAccessException while no callback is set. Both click listeners
     * go through this getter.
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
