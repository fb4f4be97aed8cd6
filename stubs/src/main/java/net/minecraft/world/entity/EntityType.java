// Stand-in for Minecraft's EntityType: a factory, a size, and membership of data-pack entity type tags
// (data/<namespace>/tags/entity_types/<path>.json on the class path).
package net.minecraft.world.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private static final Map<TagKey<?>, Set<ResourceLocation>> TAGS = new HashMap<>();
    /** PLAYER */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = new EntityType<>(null, 0.6F, 1.8F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public float width() { return width; }
    public float height() { return height; }

    /** create */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** is(TagKey) */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // Each tag is read once from the class path and cached for good. Every entry in values is
        // taken as one id, so the game's nested tag references and its replace flag are not
        // handled.
        return id != null && TAGS.computeIfAbsent(tag, EntityType::loadTag).contains(id);
    }

    private static Set<ResourceLocation> loadTag(TagKey<?> tag) {
        Set<ResourceLocation> members = new HashSet<>();
        String file = "data/" + tag.location().m_135827_() + "/tags/entity_types/" + tag.location().m_135815_() + ".json";
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (var in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        members.add(new ResourceLocation(e.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped, and so is the name at build, because these types carry only
            // a factory and a size.
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) { return this; }
        /** updateInterval */
        public Builder<T> m_20717_(int interval) { return this; }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, width, height);
        }
    }
}
