package com.talrenia.sheep.entry;

import com.talrenia.canvas.util.Disposable;

/**
 * Adds no members to Disposable.
 */
public interface GameTask extends Disposable {

}
