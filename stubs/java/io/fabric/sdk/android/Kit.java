// Stand-in for the Fabric SDK's kit base class (not served by the registry).
package io.fabric.sdk.android;

public abstract class Kit {
}
