/*
 * A plain EditText subclass that has only the Context constructor.
 */
package editing;

import android.content.Context;
import android.widget.EditText;

public class TextInput extends EditText {
    public TextInput(Context context) {
        super(context);
    }
}
