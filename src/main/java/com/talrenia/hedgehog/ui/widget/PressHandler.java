/*
 * Turns a press on a container item into a selection. It finds the item slot holding the pressed
 * control, checks that the press lands inside the slot's stat block, and if so records the slot's
 * index and calls onItemPressed. It also reads and resets the container's ignoreNextPress flag, so
 * one skipped press clears it for the next.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.MouseInfo;
import com.talrenia.ui.control.PressListener;
import com.talrenia.core.geom.shape.StatBlock;

/**
 * 按下处理器
 */
final class PressHandler extends PressListener {
    
    final ControlContainer owner;
    
    PressHandler(ControlContainer container) {
        this.owner = container;
    }
    
    @Override
    public final void onPress(Object target, MouseInfo info) {
        // Cleared first, so every early return leaves nothing selected.
        owner.selectedIndex = -1;
        
        // A press while scrolled selects nothing and clears the skip flag.
        if (owner.scrollOffset != 0.0f) {
            owner.ignoreNextPress = false;
            return;
        }
        
        Control control = (Control) target;
        ItemSlot slot = ControlContainer.findSlot(control);
        
        // Disabled slots are skipped unless acceptDisabled is set. This return leaves
        // ignoreNextPress as it was.
        if (!owner.acceptDisabled && !slot.isEnabled()) {
            return;
        }
        
        if (!owner.ignoreNextPress && owner.selectable) {
            StatBlock stats = slot.getStatBlock();
            int x = info.getX();
            int y = info.getY();
            
            // 嵌套控件需换算到所在项的坐标
            if (slot.isComposite() && slot != control) {
                // A press at (5, 4) on a child placed 20 across and 10 down within its slot is
                // tested at (25, 14).
                x += control.getLeftRelativeTo(slot);
                y += control.getTopRelativeTo(slot);
            }
            
            if (stats.contains(x, y)) {
                owner.selectedIndex = owner.getControls().indexOf(slot);
                // The slot and then the control are appended to the shared pressArgs list before
                // the callback.
                owner.pressArgs.add(slot);
                owner.pressArgs.add(control);
                owner.onItemPressed(owner.pressArgs);
            }
        }
        
        owner.ignoreNextPress = false;
    }
}
