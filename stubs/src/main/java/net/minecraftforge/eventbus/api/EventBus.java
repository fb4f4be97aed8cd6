// Stand-in for Forge's event bus: hands each posted event to the listeners of its type, in order.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Object receiver = statics ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order added, without Forge's priorities, and over a copy, so one
        // added during a post waits for the next event.
        for (Listener l : new ArrayList<>(listeners)) {
            if (l.type.isInstance(event)) l.call.accept(event);
        }
        return false;
    }
}
