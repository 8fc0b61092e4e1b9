/*
 * Base of the resolution outcomes: Supported with a feature group, or Unsupported.
 */
package resolution;

public abstract class ResolutionResult {
}
