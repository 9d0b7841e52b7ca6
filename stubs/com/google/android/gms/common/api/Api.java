/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.common.api;

/**
 * An API a GoogleApiClient can be built for. Only LocationServices.API exists here.
 */
public final class Api {
}
