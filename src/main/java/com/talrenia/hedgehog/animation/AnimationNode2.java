/*
 * Adds nothing to AnimationHolder; AnimFrame extends it for bank storage.
 */
package com.talrenia.hedgehog.animation;

public abstract class AnimationNode2
extends AnimationHolder {
}
