/*
 * Holds two values of independent types, fixed at creation. The private constructor leaves of as
 * the only way to build one, and nothing rejects null for either value.
 */
package com.peldeto.core;

/**
 * An immutable pair of two values.
 */
public final class Tuple<A, B> {

    private final A first;
    private final B second;

    private Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Tuple<A, B> of(A first, B second) {
        return new Tuple<>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
