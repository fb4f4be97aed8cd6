/*
 * Declares the mod's sound events through a deferred register. Each constant's initializer calls
 * registerSoundEvent, which queues a supplier under the "jjcawaken" namespace. Calling register
 * with an event bus attaches the queue, so the sounds are created when registration runs.
 */
package valnolio.jjcawakening.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Sounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jjcawaken");

    public static final RegistryObject<SoundEvent> MATERIALIZE =
            registerSoundEvent("materialize");
    public static final RegistryObject<SoundEvent> DISINTEGRATE =
            registerSoundEvent("disintegrate");
    public static final RegistryObject<SoundEvent> SUKUNA_MATERIALIZE =
            registerSoundEvent("sukuna_materialize");
    public static final RegistryObject<SoundEvent> SUKUNA_DISINTEGRATE =
            registerSoundEvent("sukuna_disintegrate");
    public static final RegistryObject<SoundEvent> GOD_CUBE_IMPACT =
            registerSoundEvent("god_cube_impact");

    /**
     * The name serves as both the registry entry name and the sound location path. The lambda runs
     * later, so no SoundEvent exists when this returns.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("jjcawaken", name)));
    }

    /**
     * Call this once, with the bus the registry events fire on. Otherwise none of the queued
     * sounds are created.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
