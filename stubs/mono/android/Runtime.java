/*
 * Stand-in for the Mono runtime's registry (Xamarin.Android host). It keeps which Java class each managed type
 * registers, with its method table; binding the native n_* methods to managed code is the real runtime's work.
 */
package mono.android;

import java.util.HashMap;
import java.util.Map;

public class Runtime {

    public static final Map<String, Class<?>> registeredTypes = new HashMap<String, Class<?>>();
    public static final Map<String, String> registeredMethods = new HashMap<String, String>();

    public static synchronized void register(String managedType, Class<?> javaType, String methods) {
        registeredTypes.put(managedType, javaType);
        registeredMethods.put(managedType, methods);
    }
}
