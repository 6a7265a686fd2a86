/*
 * An empty final class with no fields or methods.
 */
package com.talrenia.horse.entry;

public final class Placeholder{
}
