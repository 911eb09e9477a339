/*
 * Generic contract with one method that returns the element's head as T.
 */
package com.exception.android.dmcore.domain;

/**
 * description: 用于标识具有标头的元素
 */
public interface IHeadAble<T> {

    public T getHead();

}
