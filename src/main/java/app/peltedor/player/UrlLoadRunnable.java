package app.peltedor.player;

/**
 * Holds a uri so loading it into the owner's web view can be deferred until run() is called.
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
        owner.getWebView$peltedor_release().loadUrl(uri);
    }
}
