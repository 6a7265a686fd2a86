/*
 * Empty abstract base type with no members, extended by AudioBridge.
 */
package com.talrenia.horse.kangaroo.webview;

public abstract class FeatureBase {
}
