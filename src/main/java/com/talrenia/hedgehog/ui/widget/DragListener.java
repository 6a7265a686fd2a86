/*
 * Handles mouse events for a Draggable owner by the event's type and ends each handled event with
 * a call to repositionButton. Type 0 clamps the pointer into the owner's margins and stores it in
 * label and left. Type 1 recenters the owner. Type 2 follows the raw pointer without clamping or
 * storing. Other types are ignored.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.MouseHandler;
import com.talrenia.ui.control.MouseInfo;

final class DragListener extends MouseHandler {
	final Draggable owner;

	DragListener(Draggable owner) {
		this.owner = owner;
	}

	@Override
	public final void onMouse(Object node, MouseInfo mouseInfo) {
		int decisionArea = mouseInfo.getMouseType();
		int posX = mouseInfo.getX();
		int posY = mouseInfo.getY();

		switch (decisionArea) {
			case 0:
				// keep the position inside the margins unless the axis is locked
				if (!owner.lockHorizontal()) {
					// The owner's height field is the margin on both axes. Example: width 200,
					// height 10: pointer x 5 stores 10 and x 195 stores 190.
					owner.label = (short)posX;
					if (owner.label < owner.height) {
						owner.label = owner.height;
					} else if (owner.label > owner.getWidth() - owner.height) {
						owner.label = (short)(owner.getWidth() - owner.height);
					}
				} else posX = owner.label;

				if (!owner.lockVertical()) {
					owner.left = (short)posY;
					if (owner.left < owner.height) {
						owner.left = owner.height;
					} else if (owner.left > owner.getHeight() - owner.height) {
						owner.left = (short)(owner.getHeight() - owner.height);
					}
				} else posY = owner.left;

				owner.repositionButton(owner.label, owner.left, false);
				break;

			case 1:
				// Shifting right by one halves width and height, giving the owner's centre; only
				// this call passes true.
				owner.repositionButton(owner.getWidth() >> 1, owner.getHeight() >> 1, true);
				break;

			case 2:
				// Locked axes keep their stored coordinate, while unlocked ones use the raw
				// pointer, which may lie inside the margin.
				if (owner.lockHorizontal()) posX = owner.label;
				if (owner.lockVertical()) posY = owner.left;

				owner.repositionButton(posX, posY, false);
				break;

			default:
				break;
		}
	}
}
