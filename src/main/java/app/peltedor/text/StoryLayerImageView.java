/*
 * Image view for one image layer of a story, sized and placed as percentages of a FrameLayout
 * parent. bindLayer stores the layer, picks the scale type from its contentMode index, and fills
 * the view from its imageSource index. The source is either a solid background colour or an image
 * loaded with Glide, which is prefixed with the group's media host for "image" sources. Layout
 * waits until onMeasure finds both this view and its FrameLayout parent with non-zero sizes, then
 * applies updateLayoutParams once per binding.
 */
package app.peltedor.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.story.data.ColorWrapper;
import app.story.data.PeltedorImageLayer;
import app.story.data.PeltedorGroupItem;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class StoryLayerImageView extends AppCompatImageView {

    public PeltedorImageLayer peltedorLayer;
    // Indexed by the layer's imageSource. Index 0 sets a colour, 1 loads imageUrl on the media
    // host, and any other source loads imageUrl unchanged. An index outside 0..2 throws.
    public final List<String> sourceTypes = kotlin.collections.CollectionsKt.listOf(new String[]{"backgroundColor", "image", "thirdParty"});
    // Indexed by the layer's contentMode. An index outside 0..3 throws when the layer is bound.
    public final List<ScaleType> scaleTypes = kotlin.collections.CollectionsKt.listOf(new ScaleType[]{ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE, ScaleType.FIT_XY, ScaleType.CENTER});
    public final PeltedorGroupItem groupItem;
    // True once the percentage layout has been applied for the current layer. bindLayer clears it
    // so the next measure pass lays the view out again.
    public boolean layoutApplied;

    public StoryLayerImageView(Context context, PeltedorGroupItem peltedorGroupItem) {
        super(context);
        this.groupItem = peltedorGroupItem;
        setClickable(false);
    }

    private final void setImageFromSource(PeltedorImageLayer imageLayer) {
        String sourceType = this.sourceTypes.get(imageLayer.imageSource);
        if (Intrinsics.areEqual(sourceType, "backgroundColor")) {
            ColorWrapper colorWrapper = imageLayer.backgroundColor;
            if (colorWrapper != null) {
                setBackgroundColor(colorWrapper.color);
                return;
            }
            // A colour source never loads an image, even if imageUrl is set. With no colour, the
            // view is left as it was.
            return;
        }
        String imageUrl = imageLayer.imageUrl;
        // An image is loaded only when both a URL and a group are present. If either is missing,
        // nothing is loaded and the view is not made visible here.
        if (imageUrl != null) {
            PeltedorGroupItem peltedorGroupItem = this.groupItem;
            if (peltedorGroupItem != null) {
                // "image" sources are relative to the media host
                com.bumptech.glide.Glide.with(getContext()).load(sourceType.equals("image") ? peltedorGroupItem.mediaHost + imageUrl : imageUrl).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).listener(new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Shows the view once an image has arrived. Returning false in both
                        // callbacks lets Glide go on with its default handling of the target.
                        StoryLayerImageView.this.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(this);
            }
        }
    }

    // Turns the layer's percentages into pixels against the parent size. Example: a 1080x1920
    // parent with width 50, height 25, positionX 10 and positionY 5 gives a 540x480 box, a start
    // margin of 108 and a top margin of 96.
    public final void updateLayoutParams(int parentWidth, int parentHeight) {
        PeltedorImageLayer layer = this.peltedorLayer;
        if (layer == null) {
            // Calling this before bindLayer throws, because there is no layer to read.
            Intrinsics.throwUninitializedPropertyAccessException("peltedorLayer");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(kotlin.math.MathKt.roundToInt(parentWidth * (layer.width / 100.0f)), kotlin.math.MathKt.roundToInt(parentHeight * (layer.height / 100.0f)));
        layoutParams.setMarginStart(kotlin.math.MathKt.roundToInt(parentWidth * (layer.positionX / 100.0f)));
        layoutParams.topMargin = kotlin.math.MathKt.roundToInt(parentHeight * (layer.positionY / 100.0f));
        setLayoutParams(layoutParams);
    }

    public final void bindLayer(PeltedorImageLayer imageLayer) {
        this.peltedorLayer = imageLayer;
        // Clearing the flag makes the next onMeasure work out the layout again for the new layer.
        this.layoutApplied = false;
        setScaleType(this.scaleTypes.get(imageLayer.contentMode));
        setImageFromSource(imageLayer);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero size means layout has not run yet. Working out the box then would give a
        // zero-size result.
        if (!this.layoutApplied && getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            ViewParent parent = getParent();
            // Only a FrameLayout parent is used, because the margins are FrameLayout.LayoutParams.
            // Under any other parent the layout is never applied.
            if (!(parent instanceof FrameLayout)) {
                parent = null;
            }
            FrameLayout frameLayout = (FrameLayout) parent;
            if (frameLayout != null && frameLayout.getMeasuredWidth() != 0 && frameLayout.getMeasuredHeight() != 0) {
                // The flag is set before setLayoutParams, which requests another layout. The next
                // onMeasure then skips this block instead of repeating it.
                this.layoutApplied = true;
                updateLayoutParams(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
            }
        }
    }
}
