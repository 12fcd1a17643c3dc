/*
 * Shows each app dialog and pop-up on a plain Robolectric activity, then clicks its views or sends
 * Back. Each test checks what the dialog displays, whether it is still showing, and what its
 * listeners wrote into the shared heard buffer. The buffer keeps growing through a test, so each
 * later assertion includes all earlier text. Dismissals that go through a posted message are
 * followed by idling the main looper before isShowing is read.
 */
package com.syrodex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrodex.android.R;

import net.quamebex.base.dialog.AlertDialog;
import net.quamebex.base.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Job 10: dialogs and pop-ups show their content; their buttons and rows answer or close as coded. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own set-up
     * activity and an empty buffer.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each listener appends here, so the order and number of callbacks are checked as one string.
     */
    private final StringBuilder heard = new StringBuilder();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void back(Dialog dialog) {
        // Only a key-down is sent; idling the looper then runs any posted dismiss, so isShowing
        // reflects the outcome.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inputDialogOkGivesTrimmedTextAndStaysOpen() {
        // The message " Ann " is expected back from getContent without its spaces.
        InputDialog dialog = new InputDialog(activity).setTitle("Name").setMessage(" Ann ")
                .setOk("Save", input -> heard.append(input).append(';'));
        dialog.show();
        assertEquals("Name", text(dialog, R.id.tv_title));
        assertEquals("Save", text(dialog, R.id.tvConfirm));
        assertEquals("Ann", dialog.getContent());
        ((EditText) dialog.findViewById(R.id.etMobile)).setText("  Bob  ");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("Bob;", heard.toString());
        assertEquals("Bob", dialog.getContent());
        // Ok does not dismiss this dialog; it stays open after answering.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inputDialogCancelPaths() {
        InputDialog.OnButtonClickListener cancel = input -> heard.append('[').append(input).append(']');
        InputDialog button = new InputDialog(activity).setCancel("No", cancel);
        button.show();
        // The cancel button closes the dialog and passes an empty input, which shows up as "[]".
        button.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isShowing());
        assertEquals("[]", heard.toString());

        InputDialog byBack = new InputDialog(activity).setCancel("No", cancel);
        byBack.show();
        // Back also calls the cancel listener, adding a second "[]".
        back(byBack);
        assertFalse(byBack.isShowing());
        assertEquals("[][]", heard.toString());

        // With setOutCancel(false), Back neither closes the dialog nor calls the listener, so
        // heard is unchanged.
        InputDialog fixed = new InputDialog(activity).setCancel("No", cancel).setOutCancel(false);
        fixed.show();
        back(fixed);
        assertTrue(fixed.isShowing());
        assertEquals("[][]", heard.toString());
    }

    @Test
    public void sheetRowsAnswerAndTitleRowOfColourType1KeepsOpen() {
        // With colour type 1 the first of the three rows acts as a title.
        SheetDialog sheet = new SheetDialog(activity).setColorType(1)
                .setData(Arrays.asList("Choose", "Camera", "Gallery"))
                .setOnClickListener((position, v) -> heard.append(position).append(';'));
        sheet.show();
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) sheet.findViewById(R.id.rv_content);
        assertEquals(3, rows.getChildCount());
        assertEquals("Camera", ((TextView) rows.getChildAt(1)).getText().toString());
        // The title row still reports position 0 but leaves the sheet open.
        rows.getChildAt(0).performClick();
        assertTrue(sheet.isShowing());
        // An ordinary row reports its position and dismisses, giving "0;2;" in all.
        rows.getChildAt(2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("0;2;", heard.toString());

        SheetDialog other = new SheetDialog(activity).setData(Arrays.asList("A"))
                .setOnCancelClickListener(o -> heard.append("cancel ").append(o));
        other.show();
        // The cancel view closes the sheet and passes null, which is appended as "null".
        other.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isShowing());
        assertEquals("0;2;cancel null", heard.toString());
    }

    @Test
    public void bottomPopupsShowContentAndAnswer() {
        int[] targets = {R.id.iv_facebook, R.id.iv_twitter, R.id.iv_whatsapp, R.id.tv_close};
        // A fresh dialog is used per target. The three share icons report 0, 1 and 2, and close
        // reports nothing yet still dismisses, so heard ends as "012".
        for (int target : targets) {
            ShareDialog share = new ShareDialog(activity);
            share.setOnClickResultListener(value -> heard.append(value));
            share.show();
            share.findViewById(target).performClick();
            assertFalse(share.isShowing());
        }
        assertEquals("012", heard.toString());

        SignInRuleDialog rule = new SignInRuleDialog(activity);
        rule.setRule("Sign in daily");
        rule.show();
        assertEquals("Sign in daily", text(rule, R.id.tv_rule));
        rule.findViewById(R.id.tv_close).performClick();
        assertFalse(rule.isShowing());

        // MyPopWindow: setSelf(0) shows report and copy, 1 also edit and delete, 2 also delete
        String[] shownBySelf = {"__23", "0123", "_123"};
        int[] rows = {R.id.ll_edit, R.id.ll_delete, R.id.ll_report, R.id.ll_copy};
        for (int self = 0; self < 3; self++) {
            MyPopWindow pop = new MyPopWindow(activity);
            pop.setSelf(self);
            pop.setOnClickListener(type -> heard.append(type));
            // Cleared for each self value so only its own row results are compared.
            heard.setLength(0);
            for (int row : rows) {
                // Shown again before every row, since each click dismisses the pop-up.
                pop.showAsDropDown(activity.getWindow().getDecorView());
                View view = pop.getContentView().findViewById(row);
                if (view.isShown()) {
                    view.performClick();
                    assertFalse(pop.isShowing());
                } else {
                    heard.append('_');
                }
            }
            assertEquals(shownBySelf[self], heard.toString());
        }
    }

    @Test
    public void alertTipAndVersionDialogsShowContentAndAnswer() {
        AlertDialog alert = new AlertDialog(activity).setTitle("Quit?").setMessage("Really")
                .setOk("Yes", () -> heard.append("ok;")).setCancel("No", () -> heard.append("no;"));
        alert.show();
        assertEquals("Really", text(alert, R.id.tv_message));
        // Ok answers "ok;" and closes; the same dialog is then shown again for the next path.
        alert.findViewById(R.id.tv_ok).performClick();
        assertFalse(alert.isShowing());
        alert.show();
        alert.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        alert.show();
        // Back counts as cancel here, so "no;" appears twice.
        back(alert);
        assertFalse(alert.isShowing());
        assertEquals("ok;no;no;", heard.toString());

        TipDialog tip = new TipDialog(activity).setMessage("Saved").setOk("OK", () -> heard.append("tip;"));
        tip.show();
        back(tip); // not cancelable by default
        assertTrue(tip.isShowing());
        assertEquals("Saved", text(tip, R.id.tv_message));
        tip.findViewById(R.id.tv_ok).performClick();
        assertFalse(tip.isShowing());
        assertEquals("ok;no;no;tip;", heard.toString());

        // The close view is kept, and tv_cancel is expected to be gone.
        VersionDialog version = new VersionDialog(activity).setTitle("v2.0").setContent("Fixes")
                .setUpdate("Update").setHideCloseView(false).setDownloadUrl("https://dl.example/app.apk")
                .setOnClickListener(url -> heard.append(url));
        version.show();
        assertEquals(View.GONE, version.findViewById(R.id.tv_cancel).getVisibility());
        // The update button hands the download address to the listener; the texts are read
        // afterwards.
        version.findViewById(R.id.tv_ok).performClick();
        assertEquals("ok;no;no;tip;https://dl.example/app.apk", heard.toString());
        assertEquals("v2.0", text(version, R.id.tv_title));
        assertEquals("Fixes", text(version, R.id.tv_message));
        assertEquals("Update", text(version, R.id.tv_ok));
        // The close image dismisses the dialog.
        version.findViewById(R.id.iv_close).performClick();
        assertFalse(version.isShowing());
    }
}
