/*
 * Exercises a StringResolver built over the HashMap's get, so each put into stored changes what
 * later calls resolve.
 */
package app.coffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import repository.StringRepository;

/** Labels: the stored text wins over the app's string resource; an unknown key shows as itself; "@cstring/" text is already resolved. */
@RunWith(RobolectricTestRunner.class)
public class CoreStringResolverTest {

    private final Map<String, String> stored = new HashMap<>();
    private final StringResolver resolver = new StringResolver(stored::get);
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedLabelWinsOverResourceAndUnknownKeyStaysTheKey() {
        // With nothing stored, the app's own string resource supplies the text.
        assertEquals("ZensaLio", resolver.resolve(context, "app_name"));
        stored.put("app_name", "Stored name");
        assertEquals("Stored name", resolver.resolve(context, "app_name"));
        // A key found in neither place comes back unchanged from resolve, while resolveOrNull
        // gives null for it.
        assertEquals("no_such_label", resolver.resolve(context, "no_such_label"));
        assertNull(resolver.resolveOrNull(context, "no_such_label"));
    }

    @Test
    public void formatFillsPlaceholdersOnlyWhenTheCountMatchesAndMarksTheResultResolved() {
        stored.put("greeting", "Hello %s, you have %s");
        // Two arguments for two %s placeholders fill the stored template, and the result carries
        // the @cstring/ prefix.
        String formatted = resolver.format(context, "greeting", "Ann", 3);
        assertEquals("@cstring/Hello Ann, you have 3", formatted);
        // Resolving text with that prefix returns the text after it instead of looking it up as a
        // key.
        assertEquals("Hello Ann, you have 3", resolver.resolve(context, formatted));
        // One argument for two placeholders leaves the template unfilled, though the result is
        // still prefixed.
        assertEquals("@cstring/Hello %s, you have %s", resolver.format(context, "greeting", "Ann"));
    }
}
