package androidx.emoji.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the emoji library's EmojiTextView (the emoji artifact is not served here): a plain
 * TextView that shows whatever emoji the system font has.
 */
public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }
}
