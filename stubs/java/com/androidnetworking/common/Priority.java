/*
 * Working replacement for Fast Android Networking's request priority
 * (com.androidnetworking.common.Priority): no registry here serves it. It sets the priority of the
 * thread that runs the request.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
