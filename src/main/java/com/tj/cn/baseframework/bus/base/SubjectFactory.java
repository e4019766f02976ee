/*
 * Declares one method that builds a new subject object.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * Creates a server's subject.
 */
public interface SubjectFactory<T> {
    T create();
}
