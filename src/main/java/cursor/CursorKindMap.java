/*
 * HashMap of String keys to Integer values, presized with the given capacity.
 */
package cursor;

import java.util.HashMap;

public class CursorKindMap extends HashMap<String, Integer> {
    public CursorKindMap(int capacity) {
        super(capacity);
    }
}
