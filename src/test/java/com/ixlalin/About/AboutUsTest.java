/*
 * Opens the about screen and calls each contact handler in turn. Each handler starts a chooser,
 * and the test checks the intent wrapped inside it: a mailto address, then a Telegram page, then a
 * WhatsApp send link.
 */
package com.ixlalin.About;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void theContactsOpenMailTelegramAndWhatsApp() {
        // setup() takes the activity through create, start and resume, so the handlers can be
        // called directly.
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();

        // The handler is called with no clicked view.
        activity.GoEmail(null);
        // The started intent wraps the real one in EXTRA_INTENT, as a chooser does, so the checks
        // read that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The expected data string keeps a space after "mailto:", so only that exact text matches.
        assertEquals("mailto: feedback@mail.example", mail.getDataString());

        activity.GoTelegram(null);
        Intent telegram = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.telegram.me/sampleuser", telegram.getDataString());

        activity.GoWhatsApp(null);
        Intent whatsApp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=15550100", whatsApp.getDataString());
    }
}
