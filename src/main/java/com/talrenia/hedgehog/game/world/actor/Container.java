package com.talrenia.hedgehog.game.world.actor;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of children units
 */

public abstract class Container extends Mover implements AdListener2 {

	// children
	private List children;

	/**
	 * add child to list of children
	 * 
	 * @param u
	 *            child unit to add
	 * @return true if success added
	 */
	public final boolean addChild(BattleUnit u) {
		// create if not exists
		if (children == null) {
			// The list is created on first add, so getChildren returns null until then.
			children = new ArrayList();
		}
		// fix duplicated
		if (!children.contains(u)) {
			// A unit already in the list is not added again, and the call returns false.
			return children.add(u);
		} else {
			return false;
		}
	}

	/**
	 * add child in upper bound of list
	 * 
	 * @param u
	 *            child unit to add
	 * @param maxChildCount
	 *            max count of children for add
	 * @return true if success added
	 */
	public final boolean addChildUpTo(BattleUnit u, int maxChildCount) {
		// create if not exists
		if (children == null) {
			// The capacity applies only when the list is created here. Duplicates are not checked,
			// unlike addChild.
			children = new ArrayList(maxChildCount);
		}
		// check is allow to add more
		if (children.size() < maxChildCount) {
			// Once the list holds maxChildCount units, further adds return false.
			return children.add(u);
		} else {
			return false;
		}
	}

	/**
	 * remove child from list of children
	 * 
	 * @param child
	 *            child unit to remove
	 */
	public final void removeChild(Container child) {
		if (children != null) {
			children.remove(child);
		}
	}

	/**
	 * clear all children
	 */
	public final void clearChildren() {
		if (children != null) {
			children.clear();
		}
	}

	/**
	 * get list of children
	 * 
	 * @return list
	 */
	public final List getChildren() {
		return children;
	}

	/**
	 * get count of children
	 * 
	 * @return result
	 */
	public final int getChildCount() {
		// Zero when the list was never created or has been released.
		return (children != null) ? children.size() : 0;
	}

	/**
	 * release children list
	 */
	@Override
	public void release() {
		// After release the list is null, and the next add creates a new one.
		if (children != null) {
			children.clear();
			children = null;
		}
	}
}
