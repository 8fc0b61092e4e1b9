/*
 * Holds the ServiceDelegate it belongs to, fixed at construction.
 */
package initializer;

import app.runtime.ServiceDelegate;

public class ValueInitializer {
    public final ServiceDelegate owner;

    public ValueInitializer(ServiceDelegate owner) {
        this.owner = owner;
    }
}
