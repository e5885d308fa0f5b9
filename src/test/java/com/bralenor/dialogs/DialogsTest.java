package com.bralenor.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void generalAlertShowsItsTextsAndClosesOnConfirm() {
        GeneralAlertDialog dialog = GeneralAlertDialog.newInstance("Title", "Message", "OK");
        dialog.show(activity.getSupportFragmentManager(), "GeneralAlertDialog");
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("Title", ((TextView) view.findViewById(R.id.general_alert_title)).getText().toString());
        assertEquals("Message", ((TextView) view.findViewById(R.id.general_alert_message)).getText().toString());
        TextView confirm = view.findViewById(R.id.general_alert_confirm);
        assertEquals("OK", confirm.getText().toString());

        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GeneralAlertDialog"));
    }

    @Test
    public void orderProgressReportsTheTimeAndCloses() {
        OrderProgressDialog dialog = new OrderProgressDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        long[] reported = {-1};
        dialog.processDone(processTime -> reported[0] = processTime);
        assertFalse(dialog.isShowing());
        assertTrue(reported[0] >= 0);
    }

    @Test
    public void circularProgressShowsAndHides() {
        CircularProgressDialog dialog = new CircularProgressDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    public static class HotspotHost extends Fragment implements HotspotTermsDialogFragment.HotspotTermsListener {
        String answer;

        @Override
        public void onHotspotTermsAccepted() {
            answer = "accepted";
        }

        @Override
        public void onChangeServiceMethodForHotspot() {
            answer = "declined";
        }

        @Override
        public void onCloseHotspotTermsDialog() {
            answer = "closed";
        }
    }

    @Test
    public void hotspotTermsHandTheChoiceToTheirTargetAndClose() {
        HotspotHost host = new HotspotHost();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        HotspotTermsDialogFragment dialog = new HotspotTermsDialogFragment();
        dialog.setTargetFragment(host, 1);
        dialog.show(activity.getSupportFragmentManager(), HotspotTermsDialogFragment.TAG);
        ShadowLooper.idleMainLooper();

        dialog.requireView().findViewById(R.id.hotspot_terms_btn_decline).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("declined", host.answer);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(HotspotTermsDialogFragment.TAG));
    }
}
