/*
 * A one-argument Kotlin function that adds an "activity" entry to the JSON object builder it
 * receives. The entry holds the name given at construction, and the function returns Unit.
 */
package app.peltedor.text;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import kotlinx.serialization.json.JsonObjectBuilder;

public final class ActivityTrackingFunction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final String activityName;

    public ActivityTrackingFunction(String activityName) {
        super(1);
        this.activityName = activityName;
    }

    @Override
    public Object invoke(Object builder) {
        ((JsonObjectBuilder) builder).to("activity", this.activityName);
        return Unit.INSTANCE;
    }
}
