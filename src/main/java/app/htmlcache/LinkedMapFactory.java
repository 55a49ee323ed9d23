/*
 * Supplies a new empty LinkedHashMap on each call. HtmlCache uses the shared instance as the lazy
 * factory for its in-memory html map, which keeps insertion order.
 */
package app.htmlcache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LinkedMapFactory extends Lambda<Map<String, String>> implements Function0<Map<String, String>> {
    public static final LinkedMapFactory instance = new LinkedMapFactory();

    public LinkedMapFactory() {
        super(0);
    }

    @Override
    public Map<String, String> invoke() {
        return new LinkedHashMap<>();
    }
}
