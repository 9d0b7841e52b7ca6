/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.common;

/**
 * Why a connection to Google Play services failed. This stand-in always connects, so none is made.
 */
public class ConnectionResult {
}
