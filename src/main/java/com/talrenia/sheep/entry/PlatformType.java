/*
 * Lists target platforms, with Unknown for any other platform.
 */
package com.talrenia.sheep.entry;

public enum PlatformType {
     PC,
     Android,
     IOS,
     Web,
     Unknown;

}
