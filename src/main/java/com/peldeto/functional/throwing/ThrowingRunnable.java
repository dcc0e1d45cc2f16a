package com.peldeto.functional.throwing;

/**
 * A {@link Runnable} whose body may throw checked exceptions. {@link #run()} rethrows whatever the body
 * throws unchanged, without wrapping it.
 */
@FunctionalInterface
public interface ThrowingRunnable extends Runnable {

    void runThrows() throws Exception;

    @Override
    default void run() {
        try {
            runThrows();
        } catch (Exception e) {
            throw ThrowingRunnable.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Throws the given exception as it is, checked or not; the return type only lets callers write
     * {@code throw rethrow(e)}.
     */
    @SuppressWarnings("unchecked")
    static <X extends Exception> X rethrow(Exception e) throws X {
        throw (X) e;
    }
}
