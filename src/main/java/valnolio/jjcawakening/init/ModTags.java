/*
 * Defines tag keys that other code tests entity types against. A key only names the tag
 * jjcawaken:no_sukuna_visuals, and which entity types belong to it is decided by data-pack tag
 * files.
 */
package valnolio.jjcawakening.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class ModTags {

    public static class EntityTypes {
        /**
         * Entities tagged here will NOT get Sukuna visuals applied to them.
         */
        public static final TagKey<EntityType<?>> NO_SUKUNA_VISUALS =
                TagKey.m_203882_(
                        Registries.f_256939_,
                        new ResourceLocation("jjcawaken", "no_sukuna_visuals")
                );
    }
}
