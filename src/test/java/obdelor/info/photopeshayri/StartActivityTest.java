/*
 * Robolectric tests for the start screen's buttons. Share opens a chooser around a SEND intent
 * with the store link, and rate, more and privacy open VIEW intents. Start opens MainActivity when
 * no ad has loaded.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Each call sets up a fresh activity, so the intent it returns is the one started by this
     * click alone.
     */
    private Intent clickAndGetIntent(int id) {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent chooser = clickAndGetIntent(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real SEND intent in EXTRA_INTENT, so the shared text is read from
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=obdelor.info.photopeshayri",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateMoreAndPrivacyOpenTheirPages() {
        Intent rate = clickAndGetIntent(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=obdelor.info.photopeshayri"), rate.getData());
        assertEquals(Intent.ACTION_VIEW, clickAndGetIntent(R.id.more).getAction());
        // Only the privacy link's scheme is checked, not its full address.
        assertEquals("https", clickAndGetIntent(R.id.privacy).getData().getScheme());
    }

    @Test
    public void startOpensMainWithoutAnAdWhenNoneLoaded() {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Idling the main looper runs the work posted during setup before the tap, so Start goes
        // straight to MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
