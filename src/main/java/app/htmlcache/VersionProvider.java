/*
 * Gives the fixed version string that HtmlCache compares with the stored one. Changing it clears
 * the stored html on the next uncached load.
 */
package app.htmlcache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VersionProvider extends Lambda<String> implements Function0<String> {
    public static final VersionProvider instance = new VersionProvider();

    public VersionProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "1.3.1";
    }
}
