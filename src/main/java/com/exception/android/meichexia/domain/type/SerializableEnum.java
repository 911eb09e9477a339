/*
 * Contract for an enum that parses a source string into a constant and offers a fallback constant.
 */
package com.exception.android.meichexia.domain.type;

/**
 * 可序列化枚举类
 */
public interface SerializableEnum<T extends Enum> {
    T convert(String sourceValue);

    T defaultValue();
}
