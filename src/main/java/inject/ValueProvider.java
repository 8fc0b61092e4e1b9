/*
 * A ValueSource under another name that adds no methods.
 */
package inject;

import supply.ValueSource;

public interface ValueProvider extends ValueSource {
}
