/*
 * Gives a component its view of type T and lets it ask whether that view still exists.
 */
package com.exception.android.meichexia.ui;

/**
 * User view
 */
public interface IView<T> {

    void setView(T view);

    boolean isExist();
}
