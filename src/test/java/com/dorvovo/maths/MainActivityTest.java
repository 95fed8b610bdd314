/*
 * Checks MainActivity under Robolectric: for each button, in the same index order as the
 * activity's arrays, a fresh menu is tapped, the started intent must name the matching class, the
 * menu must be finishing, and the topic must build from that intent. The second test checks that
 * the welcome dialog shows on a plain start and not when Dontshowdialog is true.
 */
package com.dorvovo.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsTopic() {
        int[] buttons = {R.id.btnnumbertowords, R.id.btnwordstonumbers, R.id.btnexpandedform,
                R.id.btnplacevalue, R.id.btntables, R.id.btnmultiplication, R.id.btnmultiplication32,
                R.id.btntime, R.id.btntopics};
        Class<?>[] topics = {NumberToWords.class, WordsToNumbers.class, ExpandedForm.class,
                PlaceValue.class, tables.class, multiplication.class, multiplication32.class,
                TimeHomePage.class, com.dorvovo.maths.homescreen.HomeScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu for each button, since each tap finishes the menu it came from.
            Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.tap(menu, buttons[i]);
            // The intent is only recorded, not launched, so the topic is built from it by hand
            // below.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(topics[i].getName(), started.getComponent().getClassName());
            assertTrue(menu.isFinishing());
            // The topic screen itself opens.
            assertNotNull(Robolectric.buildActivity(topics[i].asSubclass(Activity.class), started).setup().get());
        }
    }

    @Test
    public void welcomeDialogOnlyOnAFreshStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Compared with the resource's text, so changing the wording of pick_topic needs this
        // string changed too.
        assertEquals("Pick a topic to practise.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clearing the earlier dialog means getLatestDialog reports only the second start.
        ShadowDialog.reset();
        Intent back = new Intent().putExtra("Dontshowdialog", true);
        Robolectric.buildActivity(MainActivity.class, back).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
