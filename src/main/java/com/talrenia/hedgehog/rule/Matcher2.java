package com.talrenia.hedgehog.rule;

/**
 * (规则匹配器)
 */
public interface Matcher2 {

	/**
	 * 这个逻辑判断哪一些匹配哪一些不匹配
	 * 
	 * @param t     规则的匹配参数
	 * @param state 当前状态
	 */
	boolean matches(int t, ScriptState state);

}
