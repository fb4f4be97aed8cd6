package valnolio.jjcawakening.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import valnolio.jjcawakening.client.renderer.item.GodCubeRenderer;
import valnolio.jjcawakening.entity.GodCubeEntity;

/**
 * The stack always carries CursePower 9999, Power 1.1 and Weight 1.1. These values are written
 * again when the default instance is made, after crafting, on inventory ticks, on tooltip display
 * and on entity creation.
 */
public class GodCubeItem extends Item {

    public GodCubeItem(Properties properties) {
        super(properties);
    }

    /**
     * Sets CursePower, Power and Weight on the stack's tag to their fixed values.
     */
    public static void initCursePower(ItemStack stack) {
        // A null stack is ignored. Otherwise all three values are overwritten, whatever the tag
        // held before.
        if (stack != null) {
            stack.m_41784_().m_128347_("CursePower", 9999.0D);
            stack.m_41784_().m_128347_("Power", 1.1D);
            stack.m_41784_().m_128347_("Weight", 1.1D);
        }
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        initCursePower(stack);
        return stack;
    }

    @Override
    public void m_7836_(ItemStack stack, net.minecraft.world.level.Level level, Player player) {
        super.m_7836_(stack, level, player);
        initCursePower(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, net.minecraft.world.level.Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Writes only when there is no tag or CursePower has drifted, so ticks on a correct stack
        // do no writes. Exact double comparison holds because the same literal is written.
        if (!stack.m_41782_() || stack.m_41783_().m_128459_("CursePower") != 9999.0D) {
            initCursePower(stack);
        }
    }

    @Override
    public void m_7373_(net.minecraft.world.item.ItemStack stack, @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level, java.util.List<net.minecraft.network.chat.Component> tooltipComponents, net.minecraft.world.item.TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // Tooltip display also resets the values.
        initCursePower(stack);
        tooltipComponents.add(net.minecraft.network.chat.Component.m_237115_("item.jjcawaken.god_cube.desc_1").m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltipComponents.add(net.minecraft.network.chat.Component.m_237115_("item.jjcawaken.god_cube.desc_2").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
        tooltipComponents.add(net.minecraft.network.chat.Component.m_237115_("item.jjcawaken.god_cube.desc_3").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Entity createEntity(net.minecraft.world.level.Level level, Entity location, ItemStack stack) {
        // Don't spawn the custom entity when called from the /give command
        boolean isGiveCommand = StackWalker.getInstance().walk(frames ->
                frames.anyMatch(f -> f.getClassName().contains("GiveCommand")));
        // A null result keeps the default item entity, so the stack is not copied into a
        // GodCubeEntity.
        if (isGiveCommand) return null;

        initCursePower(stack);
        GodCubeEntity entity = new GodCubeEntity(valnolio.jjcawakening.init.ModEntities.GOD_CUBE.get(), level);
        entity.m_6034_(location.m_20185_(), location.m_20186_(), location.m_20189_());
        entity.m_20256_(location.m_20184_());
        // The entity holds a copy, so later changes to the passed stack do not reach it.
        entity.setItem(stack.m_41777_());
        // 20 ticks is one second at the normal tick rate.
        entity.setPickupDelay(20); // Prevent immediate pickup
        entity.initSpin();
        return entity;
    }

    @Override
    public int getEntityLifespan(ItemStack itemStack, net.minecraft.world.level.Level level) {
        // Never despawn by age
        return Integer.MAX_VALUE;
    }

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return GodCubeRenderer.getInstance();
            }
        });
    }
}
