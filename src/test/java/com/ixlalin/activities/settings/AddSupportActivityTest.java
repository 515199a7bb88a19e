/*
 * Fills AddSupportActivity's form against a stub server. With the phone field empty, send is
 * refused: the phone field shows an error and no support row is stored. Once the phone is filled,
 * the message reaches the server's support table, support_sent is shown as a toast, and the
 * activity finishes.
 */
package com.ixlalin.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixlalin.R;
import com.ixlalin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddSupportActivityTest {

    @Test
    public void anEmptyFieldIsRefusedAndAFullFormReachesTheServer() throws Exception {
        StubServer server = TestServer.start();
        // try/finally stops the server even when an assertion fails, since this class has no
        // @After.
        try {
            AddSupportActivity activity = Robolectric.buildActivity(AddSupportActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.txt_name)).setText("Sam");
            ((EditText) activity.findViewById(R.id.txt_email)).setText("sam@mail.example");
            ((EditText) activity.findViewById(R.id.txt_message)).setText("Export fails");
            EditText phone = activity.findViewById(R.id.txt_phone);

            activity.findViewById(R.id.btn_send).performClick();
            assertNotNull(phone.getError());
            // The table is still empty right after the click, so the refusal happens before any
            // request is sent.
            assertTrue(server.table("support").isEmpty());

            phone.setText("5550100");
            activity.findViewById(R.id.btn_send).performClick();
            // Finishing marks that the server's reply has arrived.
            TestServer.await(activity::isFinishing);
            assertEquals(activity.getString(R.string.support_sent), ShadowToast.getTextOfLatestToast());
            // The stored message holds the typed text after a "Message: " label, so the form text
            // is composed into a larger message.
            assertTrue(String.valueOf(server.table("support").get(0).get("message")).contains("Message: Export fails"));
        } finally {
            server.stop();
        }
    }
}
