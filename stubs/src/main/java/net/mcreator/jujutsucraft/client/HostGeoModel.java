// Stand-in for the host mod's GeckoLib models of its humanoid mobs: geo/<name>.geo.json and its texture.
package net.mcreator.jujutsucraft.client;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Builds the jujutsucraft model, texture and animation paths from one name, so "sukuna" gives
 * geo/sukuna.geo.json.
 */
public class HostGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final String name;

    public HostGeoModel(String name) {
        this.name = name;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("jujutsucraft", "geo/" + name + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("jujutsucraft", "textures/entities/" + name + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("jujutsucraft", "animations/" + name + ".animation.json");
    }
}
