// Stand-in for Minecraft's DamageType: a named kind of damage and the tags it carries.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
