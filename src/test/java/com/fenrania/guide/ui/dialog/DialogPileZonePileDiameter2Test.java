/*
 * Shows DialogPileZonePileDiameter2 over the splash screen with prefilled design values, then
 * checks both ways out. Confirm hands the five parsed fields to the callback; cancel does not. A
 * field left empty shows a toast, and a field that does not parse keeps the dialog open without
 * calling confirm. The test's callback dismisses the dialog in both the confirm and cancel cases.
 */
package com.fenrania.guide.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPileZonePileDiameter2Test {

    /**
     * Collects the confirmed values in callback order, so one list comparison checks them all.
     */
    private final List<Object> confirmed = new ArrayList<>();

    private DialogPileZonePileDiameter2 show() {
        Robolectric.setupActivity(SplashScreenActivity.class); // sets BaseApp.activity
        DialogPileZonePileDiameter2 dialog = new DialogPileZonePileDiameter2();
        // Prefill: diameter 600, length 12.5, drop count 3 and drop height 1.5; the first test
        // expects them as the texts "600", "12.5", "3" and "1.5".
        dialog.setDate(600, 12.5f, 3, 1.5f);
        dialog.setCallBack(new DialogPileZonePileDiameter2.DialogPileDiameterCallBack() {
            @Override
            public void confirm(String name, int pileDiameter, float pileLength, int dropCount, float dropHeight,
                                DialogPileZonePileDiameter2 d) {
                confirmed.addAll(Arrays.asList(name, pileDiameter, pileLength, dropCount, dropHeight));
                d.dismissDialog();
            }

            @Override
            public void cancel(DialogPileZonePileDiameter2 d) {
                d.dismissDialog();
            }
        });
        dialog.show();
        // Idling the main looper lets the dialog's view be created before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static EditText field(DialogPileZonePileDiameter2 dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    private static void click(DialogPileZonePileDiameter2 dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        // The looper is idled so that toasts and dismissals posted by the click happen before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void prefillsAndConfirmsTheFiveFields() {
        DialogPileZonePileDiameter2 dialog = show();
        assertEquals("600", field(dialog, R.id.et_design_pile_diameter).getText().toString());
        assertEquals("12.5", field(dialog, R.id.et_designlength_diameter).getText().toString());
        assertEquals("3", field(dialog, R.id.et_designlength_dropcount).getText().toString());
        assertEquals("1.5", field(dialog, R.id.et_designlength_dropheight).getText().toString());

        field(dialog, R.id.et_pilingzoneName).setText("Zone A");
        field(dialog, R.id.et_design_pile_diameter).setText("800");
        click(dialog, R.id.btn_ok_pileDiameter);
        // Unchanged fields come back parsed from their prefill, so "12.5" becomes 12.5f, while the
        // diameter typed as "800" comes back as 800.
        assertEquals(Arrays.<Object>asList("Zone A", 800, 12.5f, 3, 1.5f), confirmed);
        // getDialog returns null once the dialog has been dismissed.
        assertNull(dialog.getDialog());
    }

    @Test
    public void emptyOrNonNumericFieldKeepsItOpen() {
        DialogPileZonePileDiameter2 dialog = show();
        click(dialog, R.id.btn_ok_pileDiameter); // the zone name is empty
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        field(dialog, R.id.et_pilingzoneName).setText("Zone A");
        // "2.5" cannot be read as an int drop count.
        field(dialog, R.id.et_designlength_dropcount).setText("2.5"); // not an int
        click(dialog, R.id.btn_ok_pileDiameter);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(confirmed.isEmpty());

        click(dialog, R.id.btn_cancel_inputDialog);
        assertNull(dialog.getDialog());
    }
}
