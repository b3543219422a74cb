/*
 * Drives the support form activity under Robolectric by filling its text fields, picking a subject
 * from its list dialog and tapping submit, then reads the toast, the latest dialog or the
 * activity's finishing state. Each submit with a gap is expected to show one toast naming the
 * first field still missing or invalid, in screen order. The form field is opened through
 * AppStart.open when the test instance is built.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;

/** The support ticket form, filled in as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AddTicketTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly opened form.
     */
    private final AddTicketActivity form = (AddTicketActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AddTicketActivity.class));

    @Test
    public void fieldsAreCheckedInScreenOrderAndTheFirstMissingOrInvalidOneIsNamed() {
        submitAndExpect("Please enter name");
        type(R.id.id_name, "Asha");
        submitAndExpect("Please enter country name");
        type(R.id.id_country_name, "India");
        submitAndExpect("Please select remote type");
        chooseSubject(1);
        submitAndExpect("Please enter brand name");
        type(R.id.id_brand_name, "Sony");
        submitAndExpect("Please enter model name");
        type(R.id.id_model_name, "KD-43");
        submitAndExpect("Please enter description");
        type(R.id.id_discription, "No remote found");
        submitAndExpect("Please enter email");
        // A text with an @ but nothing after it passes the presence check and fails the format
        // check.
        type(R.id.id_email, "asha@");
        submitAndExpect("Please enter proper email");
        type(R.id.id_email, "asha@example.com");
        submitAndExpect("Please enter mobile number");
        // After a single letter is typed, the form still reports the mobile number as missing.
        type(R.id.id_mobile, "x");
        submitAndExpect("Please enter mobile number");
        // a pasted chunk with any letter is dropped whole
        type(R.id.id_mobile, "98ab76");
        submitAndExpect("Please enter mobile number");
    }

    @Test
    public void subjectListKeepsItsChoiceWhenReopened() {
        // Item 2 of the subject list is expected to read AC Remote and to stay checked when the
        // list is opened again.
        chooseSubject(2);
        assertEquals("AC Remote", ((TextView) form.findViewById(R.id.id_subject)).getText().toString());
        form.findViewById(R.id.id_subject).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, list.getListView().getCheckedItemPosition());
    }

    @Test
    public void completeFormIsSubmittedAndItsClosingDialogEndsTheScreen() {
        fillEverything();
        form.findViewById(R.id.submit_ticket).performClick();
        // Submitting queues delayed work on the UI thread, so both loopers are drained to make
        // sure the closing dialog is shown before it is read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry! SomeThing at that time missing", Shadows.shadowOf(end).getMessage());
        // By the time the closing dialog shows, the progress dialog field has been cleared.
        assertNull(form.progressDialog);
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void withoutANetworkTheButtonDoesNothing() {
        // With no active network the button does nothing at all, even with every field valid: no
        // toast and no progress dialog.
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        fillEverything();
        form.findViewById(R.id.submit_ticket).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(form.progressDialog);
    }

    /**
     * Valid values for every field, so only the network decides what a submit does.
     */
    private void fillEverything() {
        type(R.id.id_name, "Asha");
        type(R.id.id_country_name, "India");
        chooseSubject(0);
        type(R.id.id_brand_name, "Sony");
        type(R.id.id_model_name, "KD-43");
        type(R.id.id_discription, "No remote found");
        type(R.id.id_email, "asha@example.com");
        type(R.id.id_mobile, "9876543210");
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * Opens the subject list dialog, taps the item at the given place and drains the main looper
     * so the choice is applied.
     */
    private void chooseSubject(int item) {
        form.findViewById(R.id.id_subject).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(list).clickOnItem(item);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitAndExpect(String toast) {
        // The toast record is reset first so that a toast from an earlier submit cannot satisfy
        // the check.
        ShadowToast.reset();
        form.findViewById(R.id.submit_ticket).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
