package app.state;

public abstract class ClassLoadingKt {
    public static LoaderBase loadClass(LoaderBase.Factory factory, String typeName, String qualifier) {
        if(typeName != null && typeName.startsWith("java")) {
            // Desugared java.* types may live under the j$ prefix; fall back to the plain name.
            try {
                // substring(4) drops the leading "java", e.g. "java.time.Instant" becomes
                // "j$.time.Instant".
                return factory.create("j$" + typeName.substring(4), qualifier);
            }
            catch(RuntimeException exception) {
                // Only a missing class triggers the fallback; any other failure is rethrown.
                if(!(exception.getCause() instanceof ClassNotFoundException)) {
                    throw exception;
                }
                return factory.create(typeName, qualifier);
            }
        }
        return factory.create(typeName, qualifier);
    }
}
