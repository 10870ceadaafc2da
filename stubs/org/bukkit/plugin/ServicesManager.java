// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Providers of services, such as Vault's Economy, by the service's type.
 */
public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // One provider per service; Paper ranks several.
        providers.put(service, provider);
    }

    public void unregister(Class<?> service, Object provider) {
        providers.remove(service, provider);
    }

    /** The provider of a service, or null when there is none. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
