/*
 * Checks, under Robolectric, that the card-token calls of CardManager and LicenseCache end in an
 * IOException whose message starts with the app's files directory path, and what each call leaves
 * in the static fields those classes expose. setUp resets the static codes and JSON objects before
 * every test, so values written by one test cannot leak into the next. Each test then reads the
 * fields that the call under test changed before it threw.
 */
package app.storage.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.license.LicenseCache;

@RunWith(RobolectricTestRunner.class)
public class CardTokenCacheTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The code is seeded with a value the calls are not expected to leave, so a later equality
        // check shows that the call itself wrote the code.
        CardManager.resultCode = "9999";
        CardManager.keyPair = new JSONObject();
        LicenseCache.statusCode = "9999";
        LicenseCache.keyConfig = new JSONObject();
    }

    /** The blank file names point at the files directory itself, which cannot be read as a file. */
    private void assertStoppedAtHiddenFileName(IOException e) {
        // The message is passed as the assertion text so that a failure shows the actual path. The
        // trailing space in the prefix stops a longer sibling directory name from matching.
        assertTrue(e.getMessage(), e.getMessage().startsWith(ctx.getFilesDir().getAbsolutePath() + " "));
    }

    @Test
    public void transitQrTokenStartsAndStopsAtTheHiddenKeyFileName() {
        assertStoppedAtHiddenFileName(assertThrows(IOException.class,
                () -> CardManager.queryCard("3100001", ctx, "token")));
        // The code is written even though the call throws, so the assignment is not skipped by the
        // failing file access.
        assertEquals("0000", CardManager.resultCode);
    }

    @Test
    public void metroQrTokenStartsAndStopsAtTheHiddenKeyFileName() {
        assertStoppedAtHiddenFileName(assertThrows(IOException.class,
                () -> LicenseCache.getCardData("3100001", ctx, "token", "u1")));
        assertEquals("0000", LicenseCache.statusCode);
    }

    @Test
    public void newCardKeysStayEmptyAndAreNotSavedBeforeAnyRequest() {
        // hidden curve values give no key pair; saving what is left stops at the hidden file name
        assertStoppedAtHiddenFileName(assertThrows(IOException.class,
                () -> CardManager.requestCard("3100001", ctx, "token")));
        assertFalse(CardManager.keyPair.has("privateKey"));
        // The invalid_time entry is still written, so the call fills in part of the key object
        // before it tries to save it.
        assertTrue(CardManager.keyPair.has("invalid_time"));

        assertStoppedAtHiddenFileName(assertThrows(IOException.class,
                () -> LicenseCache.requestCard("3100001", ctx, "token", "u1")));
        assertFalse(LicenseCache.keyConfig.has("publicKey"));
        assertTrue(LicenseCache.keyConfig.has("invalid_time"));
    }
}
