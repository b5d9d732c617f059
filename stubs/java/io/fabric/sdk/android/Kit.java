// Stand-in for Fabric's Kit (io.fabric.sdk.android): not the real library.
package io.fabric.sdk.android;

/**
 * A component that Fabric.with starts.
 */
public abstract class Kit {
}
