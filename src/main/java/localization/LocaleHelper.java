/*
 * Keeps a Context and parses locales from tags written with either underscores or hyphens.
 */
package localization;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {
    public final Context context;

    public LocaleHelper(Context context) {
        this.context = context;
    }

    /**
     * The locale of a tag such as "fr", "en-US" or "zh_Hant_TW".
     */
    public static Locale parseLocale(String tag) {
        // forLanguageTag expects hyphens, so "zh_Hant_TW" becomes zh-Hant-TW, giving language zh,
        // script Hant and region TW.
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
