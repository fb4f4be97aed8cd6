// Stand-in for Minecraft's SynchedEntityData: an entity's synched values, copied to the client copy each tick.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
    }

    /** defineId: ids count up from the superclass's */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_IDS.getOrDefault(owner, NEXT_IDS.getOrDefault(owner.getSuperclass(), 0));
        NEXT_IDS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key); }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    /** The sync: the other side takes a copy of every value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(SynchedEntityData other) {
        values.forEach((k, v) -> other.values.put(k, ((EntityDataAccessor) k).serializer().m_7020_(v)));
    }
}
