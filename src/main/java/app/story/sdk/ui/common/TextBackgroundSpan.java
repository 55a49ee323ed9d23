package app.story.sdk.ui.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;
import android.view.View;

/**
 * Paints each line's text on a box of the given colour, widened by the padding on both sides and
 * placed by the view's text alignment (start, centre or end).
 */
public final class TextBackgroundSpan implements LineBackgroundSpan {
    public final int backgroundColor;
    public final int textAlignment;
    public final int padding;

    public TextBackgroundSpan(int backgroundColor, int textAlignment, int padding) {
        this.backgroundColor = backgroundColor;
        this.textAlignment = textAlignment;
        this.padding = padding;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lineNumber) {
        float width = paint.measureText(text, start, end);
        float x = left;
        if (textAlignment == View.TEXT_ALIGNMENT_CENTER) {
            x = (left + right - width) / 2;
        } else if (textAlignment == View.TEXT_ALIGNMENT_TEXT_END) {
            x = right - width;
        }
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRect(x - padding, top, x + width + padding, bottom, paint);
        paint.setColor(color);
    }
}
