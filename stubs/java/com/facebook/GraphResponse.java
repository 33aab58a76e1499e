/*
 * Plain stand-in for a Graph API answer (com.facebook.GraphResponse, Facebook login): no registry
 * here serves it.
 */
package com.facebook;

public final class GraphResponse {
}
