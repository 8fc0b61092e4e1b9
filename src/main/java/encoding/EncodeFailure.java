/*
 * Unchecked, so encoders can throw it through signatures that declare only IOException.
 */
package encoding;

public class EncodeFailure extends RuntimeException {
    public EncodeFailure(String message) {
        super(message);
    }
}
