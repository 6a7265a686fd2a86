package com.talrenia.sheep.effects.config;

/**
 * The kind of effect an EffectChain draws.
 */
public enum EffectType {
	ChromaticAberrations
}
