package app.story.sdk.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The loading indicator of a story page: the first child of the given layout, and the handler
 * that delays showing it.
 */
public final class LoadingViewHolder {
    public final Handler handler;
    public final View progressBar;

    public LoadingViewHolder(FrameLayout layout) {
        this.handler = new Handler(Looper.getMainLooper());
        this.progressBar = layout.getChildAt(0);
    }
}
