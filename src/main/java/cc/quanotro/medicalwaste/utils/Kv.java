/*
 * A HashMap whose set returns the map itself so pairs chain: Kv.by("a", 1).set("b", 2) gives two
 * entries, and a repeated key keeps the last value.
 */
package cc.quanotro.medicalwaste.utils;

import java.util.HashMap;

/**
 * @Desc:帮助HashMap快速设置键值对
 */

public class Kv extends HashMap<Object, Object> {

    // 静态方法简化 Kv.by("key", "value")
    public static Kv by(Object key, Object value) {
        return new Kv().set(key, value);
    }

    // 实例方法简化设置值  kv.set("key", "value")
    public Kv set(Object key, Object value) {
        put(key, value);
        return this;
    }
};
