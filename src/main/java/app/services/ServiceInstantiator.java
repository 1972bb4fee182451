package app.services;

import java.util.ServiceConfigurationError;

/** Factors out service provider class instantiation. */
public abstract class ServiceInstantiator {

    /**
     * Creates a new provider of the given type through its public no-argument constructor.
     *
     * @throws ServiceConfigurationError if an error occurs instantiating the provider
     */
    public static Object newProvider(Class<?> rawClass, Class<?> service) {
        try {
            // A class that is not a subtype of service, or lacks a public no-argument constructor,
            // fails here and is wrapped below.
            return rawClass.asSubclass(service).getConstructor().newInstance();
        } catch (Exception e) {
            throw new ServiceConfigurationError("Provider " + rawClass.getName() + " could not be" + " instantiated.", e);
        }
    }
}
