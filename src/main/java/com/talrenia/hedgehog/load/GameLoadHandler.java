package com.talrenia.hedgehog.load;

import com.talrenia.hedgehog.battle.effect.PlayerCharacter;

/**
 * Told how a game load goes: the percent done while the scene loads, then 1 once the save is
 * read, 2 with the hero once the scene runs; other codes are failures.
 */
public interface GameLoadHandler {
	void setProgress(int percent);

	void onResult(int code);

	void onResult(int code, PlayerCharacter hero);

	void dispose();
}
