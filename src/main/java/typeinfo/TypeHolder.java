package typeinfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Keeps the generic type argument of a subclass, so a saved list can be read back with its
 * element type.
 */
public abstract class TypeHolder<T> {
    public final Type type;

    protected TypeHolder() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
