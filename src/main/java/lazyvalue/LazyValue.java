/*
 * Holds the initializer it was built with, fixed at construction.
 */
package lazyvalue;

import initializer.ValueInitializer;

public class LazyValue {
    public final ValueInitializer initializer;

    public LazyValue(ValueInitializer initializer) {
        this.initializer = initializer;
    }
}
