// Stand-in for Google Play services' Api (com.google.android.gms.common.api): not the real library.
package com.google.android.gms.common.api;

/**
 * Names a service a GoogleApiClient is built for. The stand-in services need nothing from it.
 */
public final class Api {
}
