package app.peltedor.text;

import c.d.b.p;
import c.m;

import d.a.c.v;

/**
 * One-argument callback that records activityName under the key "activity" on the object it
 * receives.
 */
public final class ActivityTrackingFunction extends p implements c.d.a.b_2 {
    public final String activityName;

    public ActivityTrackingFunction(String str) {
        super(1);
        this.activityName = str;
    }

    @Override
    public Object a(Object obj) {
        ((v) obj).a("activity", this.activityName);
        return m.a;
    }
}
