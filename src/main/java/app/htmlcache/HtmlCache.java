package app.htmlcache;

import app.story.data.ApiConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Map;

/**
 * Serves html by key from three tiers in order: the in-memory map, then shared preferences, then a
 * network download. All three fields are lazy, so no preferences file is opened before the first
 * load.
 */
public final class HtmlCache {
    public final Context context;
    public final Lazy preferences$delegate = LazyKt.lazy(new PreferencesProvider ());
    public final Lazy cache$delegate = LazyKt.lazy(LinkedMapFactory.instance);
    public final Lazy version$delegate = LazyKt.lazy(VersionProvider.instance);
    // Made by the first download and kept for every later one.
    private RequestQueue requestQueue;

    public HtmlCache (Context context) {
        this.context = context;
    }

    // Opens the shared preferences that hold the downloaded html.
    private final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        PreferencesProvider() {
            super(0);
        }

        @Override
        public SharedPreferences invoke() {
            return HtmlCache.this.context.getSharedPreferences("stryly-html-cache", 0);
        }
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) preferences$delegate.getValue();
    }

    public final Map<String, String> getCache() {
        return (Map<String, String>) cache$delegate.getValue();
    }

    /**
     * Hands the html for the given key to onSuccess.
     *
     * The html text is taken from the memory cache or the shared preferences, or else downloaded and cached.
     * The stored entries are cleared when the stored version differs from the current one.
     */
    public final void loadHtml (final String key,
                                 final Function1<? super String, Unit> onSuccess,
                                 Function0<Unit> onError) {
        // A memory hit returns at once and never touches preferences or the version check.
        String cached = getCache().get(key);
        if (cached != null) {
            onSuccess.invoke(cached);
            return;
        }

        // A missing or different stored version wipes every stored page and records the current
        // version. A first run, with no version stored, also clears. Raising the version therefore
        // discards all persisted html.
        if (!Intrinsics.areEqual(version$delegate.getValue(), getPreferences().getString("stryly-html-version", null))) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.clear();
            editor.putString("stryly-html-version", (String) version$delegate.getValue());
            editor.apply();
        }

        // From here the preferences match the current version. A hit is copied into memory so the
        // next call for this key skips preferences.
        String storedHtml = getPreferences().getString(key, null);
        if (storedHtml != null) {
            getCache().put(key, storedHtml);
            onSuccess.invoke(storedHtml);
            return;
        }

        // Every "{html}" in the configured url is replaced by the key,
        // case-sensitively. For example, ".../{html}.html" with key "faq" becomes ".../faq.html".
        StringRequest request = new StringRequest(
                Request.Method.GET,
                StringsKt.replace(ApiConfig.current.htmlUrl, "{html}", key, false),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String html) {
                        // The page is stored in memory and preferences before onSuccess runs, so a
                        // reload of the same key from inside the callback hits memory.
                        getCache().put(key, html);
                        SharedPreferences.Editor editor = getPreferences().edit();
                        editor.putString(key, html);
                        editor.apply();
                        onSuccess.invoke(html);
                    }
                },
                new  ErrorCallback (onError));

        // Volley's own HTTP cache is bypassed, so persistence comes only from the preferences
        // above.
        request.setShouldCache(false);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }
}
