/*
 * Stand-in for an outside post-processing library's effect kinds.
 */
package com.talrenia.sheep.effects.config;

/**
 * The kind of effect an EffectChain draws.
 */
public enum EffectType {
	ChromaticAberrations
}
