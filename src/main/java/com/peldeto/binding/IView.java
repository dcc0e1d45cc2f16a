package com.peldeto.binding;

/**
 * Marks a class as a view.
 */
public interface IView {
}
