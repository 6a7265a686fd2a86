/*
 * Empty final class with no members, so it holds no state and has no behaviour.
 */
package com.talrenia.horse.kangaroo.download;

public final class DownloadHolder {
}
