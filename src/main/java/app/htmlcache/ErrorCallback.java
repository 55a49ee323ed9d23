/*
 * Turns a no-argument callback into a Volley error listener. Any request failure runs the
 * callback, and the VolleyError itself is dropped.
 */
package app.htmlcache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorCallback implements Response.ErrorListener {
    public final Function0<Unit> callback;

    public ErrorCallback (Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.callback.invoke();
    }
}
