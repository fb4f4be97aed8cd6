// Stand-in for Minecraft's Inventory: 36 slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** selected */
    public int f_35977_;

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /**
     * add: merges into matching stacks, then free slots, shrinking the given stack; true when any of
     * it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack slot = f_35974_.get(i);
                if (pass == 0 && !slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                    int moved = Math.min(stack.m_41613_(), stack.m_41720_().m_41459_() - slot.m_41613_());
                    slot.m_41764_(slot.m_41613_() + moved);
                    stack.m_41764_(stack.m_41613_() - moved);
                } else if (pass == 1 && slot.m_41619_()) {
                    f_35974_.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        if (stack.m_41613_() < before) m_6596_();
        return stack.m_41613_() < before;
    }

    /** setChanged: nothing is saved here, so nothing is marked */
    public void m_6596_() {
    }
}
