package app.peltedor.player;

/**
 * Holds a uri so loading it into the owner's webViewHolder can be deferred until run() is called.
 */
public final class UrlLoadRunnable implements Runnable {
    public UrlLoadRunnable(WebPageView owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public final WebPageView owner;
    public final String uri;

    @Override
    public final void run() {
        owner.webViewHolder.loadUrl(uri);
    }
}
