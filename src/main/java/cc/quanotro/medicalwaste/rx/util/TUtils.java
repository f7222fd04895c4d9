package cc.quanotro.medicalwaste.rx.util;

import java.lang.reflect.ParameterizedType;

public class TUtils {
    /**
     * A new instance of the i-th type argument of the object's generic superclass, or null when the
     * subclass is raw or the type cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
