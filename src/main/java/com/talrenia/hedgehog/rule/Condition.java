/*
 * Base class for rule conditions; ScriptRule.apply combines each check result according to the
 * rule's mode.
 */
package com.talrenia.hedgehog.rule;

/**
 * (规则的执行条件)
 */
public abstract class Condition extends ScriptBase {

	public abstract boolean check(ScriptState state);

}
