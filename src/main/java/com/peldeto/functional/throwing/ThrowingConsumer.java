package com.peldeto.functional.throwing;

import java.util.function.Consumer;

/**
 * A {@link Consumer} whose body may throw checked exceptions. {@link #accept(Object)} rethrows whatever
 * the body throws unchanged, without wrapping it.
 */
@FunctionalInterface
public interface ThrowingConsumer<T> extends Consumer<T> {

    void acceptThrows(T t) throws Exception;

    @Override
    default void accept(T t) {
        try {
            acceptThrows(t);
        } catch (Exception e) {
            throw ThrowingRunnable.<RuntimeException>rethrow(e);
        }
    }
}
