/*
 * Plain stand-in for a Play services API key (com.google.android.gms.common.api.Api, Play
 * services sign-in): no registry here serves it. O is the type of the options it is added with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
