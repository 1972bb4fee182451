package app.reflect;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/** Dynamic proxy and reflection helpers. */
public abstract class Proxies {

    /** Creates a dynamic proxy. */
    public static <T> T createProxy(Class<T> type, InvocationHandler handler) {
        // A null handler yields null instead of a proxy, so callers must check the result.
        if (handler == null) {
            return null;
        }
        Class<?>[] interfaces = new Class[]{type};
        // type must be an interface visible from this class's loader, or newProxyInstance throws
        // IllegalArgumentException.
        ClassLoader classLoader = Proxies.class.getClassLoader();
        return type.cast(Proxy.newProxyInstance(classLoader, interfaces, handler));
    }

    /** Returns whether {@code tags} contains {@code tag}, or {@code tag + ":dev"} on debug builds. */
    public static boolean containsTag(Collection<?> tags, String tag) {
        // && binds tighter than ||, so the ":dev" tag is consulted only on eng or userdebug
        // builds.
        return tags.contains(tag) || isDebuggable() && tags.contains(tag + ":dev");
    }

    /**
     * Returns an {@link InvocationHandler} that defers method calls to the given object, which may
     * be in another class loader.
     */
    public static InvocationHandler toInvocationHandler(final Object target) {
        // A null target gives a null handler, which createProxy then turns into a null proxy.
        if (target == null) {
            return null;
        }
        return new DelegatingHandler(target);
    }

    /**
     * An {@link InvocationHandler} that defers method calls to the given {@code target}
     *
     * @see Proxies#toInvocationHandler(Object)
     */
    private static class DelegatingHandler implements InvocationHandler {

        private final Object target;

        public DelegatingHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // We need to use the target's ClassLoader to resolve the method.
            ClassLoader targetClassLoader = target.getClass().getClassLoader();
            try {
                // The method is looked up again on every call. A missing class or method becomes
                // the RuntimeException below.
                return resolveMethod(method, targetClassLoader).invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so callers see the target's own exception instead of the
                // reflection wrapper.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    /** Resolves the given method in the specified ClassLoader. */
    public static Method resolveMethod(Method method, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        // With initialize set to true, the class's static initializers run in the target loader if
        // they have not yet run.
        Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        Class<?>[] parameterTypes = method.getParameterTypes();
        String methodName = method.getName();

        // Only methods declared directly on that class match, by name and exact parameter types.
        // Inherited methods are not found.
        return declaringClass.getDeclaredMethod(methodName, parameterTypes);
    }

    private static boolean isDebuggable() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }
}
