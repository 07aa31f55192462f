// Stand-in for Fabric's Kit (io.fabric.sdk.android): only what this app uses.
package io.fabric.sdk.android;

public abstract class Kit {
}
