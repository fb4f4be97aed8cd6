// Stand-in for Forge's LazyOptional: a capability that may be absent.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return new LazyOptional<>(null);
    }

    public boolean isPresent() {
        // The supplier runs on each check and read; Forge runs it once and keeps the value.
        return supplier != null && supplier.get() != null;
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(supplier.get())) : Optional.empty();
    }

    public T orElse(T other) {
        return isPresent() ? supplier.get() : other;
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(supplier.get()) : Optional.empty();
    }
}
