package com.peldeto.functional.throwing;

import java.util.function.Supplier;

/**
 * A {@link Supplier} whose body may throw checked exceptions. {@link #get()} rethrows whatever the body
 * throws unchanged, without wrapping it.
 */
@FunctionalInterface
public interface ThrowingSupplier<T> extends Supplier<T> {

    T getThrows() throws Exception;

    @Override
    default T get() {
        try {
            return getThrows();
        } catch (Exception e) {
            throw ThrowingRunnable.<RuntimeException>rethrow(e);
        }
    }
}
