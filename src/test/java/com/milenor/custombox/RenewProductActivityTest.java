/*
 * Drives RenewProductActivity through both steps against the API server, then reads back what the
 * server recorded and which toast showed last. openCardStep is the shared way to reach a filled
 * card form.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cg004.launcher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Renewing a product. */
public class RenewProductActivityTest extends AppTestBase {

    private static RenewProductActivity openCardStep() {
        RenewProductActivity activity = Robolectric.buildActivity(RenewProductActivity.class, new Intent()).setup().get();
        // Checking item 1 before the click lets onNextOkClick pass the product check and swap the
        // layouts.
        activity.renewGridView.performItemClick(null, 1, 1);
        click(activity.confimButton);
        assertEquals(View.VISIBLE, activity.creditLayout.getVisibility());
        assertEquals(View.GONE, activity.productLayout.getVisibility());
        EditText[] fields = {activity.creditCardEditText, activity.csvEdit, activity.emailAddress, activity.firstName,
                activity.fullname_add, activity.lastname_add, activity.address_add, activity.city_ed,
                activity.state_add, activity.coutry_add, activity.phone_add};
        for (EditText field : fields) {
            // Every field gets the same non-empty text, so only the emptiness check matters; tests
            // then change a single field.
            field.setText("4111111111111111");
        }
        return activity;
    }

    @Test
    public void orderGoesToTheServerWhichRefusesPayment() throws Exception {
        RenewProductActivity activity = openCardStep();
        activity.emailAddress.setText("a@b.example");
        click(activity.confimButton);
        // The server's answer arrives on the main thread, so waitFor keeps idling until the
        // refusal toast shows.
        waitFor(() -> "Payment refused".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // The recorded request is read as the path, a space and then the body, so the order JSON
        // is parsed after that prefix.
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        assertTrue(request.startsWith("renew.php "));
        JSONObject order = new JSONObject(request.substring("renew.php ".length()));
        assertEquals("3 months", order.getString("product"));
        assertEquals("a@b.example", order.getString("email"));
        assertEquals("USD", order.getString("currency"));
        // Expiry is expected to start with the first month and a year beginning with 20.
        assertTrue(order.getString("expiry").startsWith("01/20"));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        RenewProductActivity activity = openCardStep();
        activity.phone_add.setText(" ");
        click(activity.confimButton);
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any stray request time to arrive, so an empty request list shows
        // nothing was sent.
        Thread.sleep(200);
        idle();
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void previousStepsBackThenCloses() {
        RenewProductActivity activity = Robolectric.buildActivity(RenewProductActivity.class, new Intent()).setup().get();
        // Without a checked product the first click only toasts, and the card form stays hidden.
        click(activity.confimButton);
        assertEquals("Pick a product first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.creditLayout.getVisibility());

        activity = openCardStep();
        click(activity.findViewById(R.id.previos_st));
        assertEquals(View.VISIBLE, activity.productLayout.getVisibility());
        assertEquals(View.GONE, activity.creditLayout.getVisibility());
        assertFalse(activity.isFinishing());
        // A second previous click, now from the product step, closes the screen.
        click(activity.findViewById(R.id.previos_st));
        assertTrue(activity.isFinishing());
    }
}
