// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Returns whether the event was cancelled; none of the events posted here can be. */
    boolean post(Event event);
}
