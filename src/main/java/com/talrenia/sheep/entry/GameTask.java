/*
 * Marks disposable game tasks; it adds no members.
 */
package com.talrenia.sheep.entry;

import com.talrenia.core.lifecycle.Disposable;

public interface GameTask extends Disposable {

}
