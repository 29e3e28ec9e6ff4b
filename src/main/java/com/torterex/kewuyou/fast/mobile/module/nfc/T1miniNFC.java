package com.torterex.kewuyou.fast.mobile.module.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.math.BigInteger;
import java.util.Locale;

/**
 * Card reader of the built-in NFC: while enabled, a tapped card comes to the activity's
 * onNewIntent, and readCard turns that intent into the card number.
 */
public class T1miniNFC {

    private final Activity activity;
    private final NfcAdapter nfcAdapter;

    public T1miniNFC(Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void enable() {
        if (nfcAdapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        try {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        } catch (IllegalStateException e) {
            // the activity is not in the foreground yet; onResume enables it again
        }
    }

    public void disable() {
        if (nfcAdapter == null) {
            return;
        }
        try {
            nfcAdapter.disableForegroundDispatch(activity);
        } catch (IllegalStateException e) {
            // already left the foreground
        }
    }

    /**
     * The card id of an NFC intent as a number in the given radix: 16 gives two upper-case hex
     * digits per byte, a radix outside 2..36 (e.g. 0) gives decimal. With reverse the id bytes
     * are read in reverse order (low byte first). "" when the intent carries no card.
     */
    public String readCard(int radix, Intent intent, boolean reverse) {
        byte[] id = intent == null ? null : intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null && intent != null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            id = tag == null ? null : tag.getId();
        }
        if (id == null || id.length == 0) {
            return "";
        }
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            bytes[i] = reverse ? id[id.length - 1 - i] : id[i];
        }
        String number = new BigInteger(1, bytes).toString(radix).toUpperCase(Locale.US);
        if (radix == 16) {
            while (number.length() < bytes.length * 2) {
                number = "0" + number;
            }
        }
        return number;
    }
}
