/*
 * Wraps a reflective Type in canonical form and computes its raw class and hash once at
 * construction. Equality is TypeUtils.equal on the canonical types, and toString renders through
 * TypeUtils.
 */
package reflect;

import j$.util.Objects;

import java.lang.reflect.Type;

import types.TypeUtils;

public class TypeToken {

    private final Class rawType;
    private final Type type;
    private final int hash;

    private TypeToken(Type type) {
        // A null type fails here with NullPointerException before canonicalizing. The raw type
        // below is derived from the canonical form, so this assignment must come first.
        this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
        this.rawType = TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static TypeToken ofClass(Class clazz) {
        return new TypeToken(clazz);
    }

    public static TypeToken ofType(Type type) {
        return new TypeToken(type);
    }

    public final Class getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && TypeUtils.equal(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        // The hash is computed once from the canonical type. For correct use in hash maps,
        // TypeUtils.equal must never call two types equal when their hashCodes differ.
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
