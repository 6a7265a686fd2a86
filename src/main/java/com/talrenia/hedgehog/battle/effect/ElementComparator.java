/*
 * Predicate deciding whether two consumable items match each other.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.anim.ConsumableItem;

public interface ElementComparator
{
    boolean matches(ConsumableItem consumableItem, ConsumableItem consumableItem1);
}
