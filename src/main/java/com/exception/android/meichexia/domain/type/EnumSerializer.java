/*
 * Gson adapter that writes an enum constant as a JSON string holding its name. It reads that
 * string back through Enum.valueOf on the enum class given to the constructor. Register one
 * adapter per enum type, since the class fixes which constants can be parsed.
 */
package com.exception.android.meichexia.domain.type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 枚举类序列化适配器
 */
public class EnumSerializer<T extends Enum> implements JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * Raw enum class searched by deserialize, so the cast of the result to T is unchecked.
     */
    private Class clz;

    public EnumSerializer(Class clz) {
        this.clz = clz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(JsonElement json, Type typeOfT,
                         JsonDeserializationContext context) throws JsonParseException {
        // Stays null when the text matches no constant or the element is not a primitive; the
        // exception is only printed, so callers get null.
        T e = null;
        try {
            e = (T) Enum.valueOf(clz, json.getAsString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return e;
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Uses name(), which is the exact text deserialize later looks up.
        return new JsonPrimitive(src.name());
    }
}
