/*
 * Stand-in for the Vungle SDK's ad orientations.
 */
package com.vungle.publisher;

public enum Orientation {
    autoRotate, matchVideo
}
