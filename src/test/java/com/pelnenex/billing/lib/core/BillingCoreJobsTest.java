/*
 * Robolectric tests of the billing core's purchase model and its SharedPreferences-backed cache. A
 * Purchase is built from a PurchaseRecord holding JSON and a signature. The tests check that it
 * survives a Parcel round trip with every field intact and that equality and hashCode follow
 * orderId alone. CachedPrefs instances with the same name share stored records, keep the first
 * record written for a key, and see a clear made by another instance.
 */
package com.pelnenex.billing.lib.core;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingCoreJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String purchaseJson(String orderId, String token) {
        // purchaseTime is given in epoch milliseconds.
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"premium\",\"purchaseTime\":1500000000000,"
                + "\"purchaseToken\":\"" + token + "\"}";
    }

    @Test
    public void purchaseSurvivesAParcelAndIsEqualByOrderId() {
        Purchase purchase = new Purchase(new PurchaseRecord(purchaseJson("GPA.1", "tok1"), "sig1"));
        Parcel parcel = Parcel.obtain();
        purchase.writeToParcel(parcel, 0);
        // The read position is reset to 0; otherwise createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        Purchase read = Purchase.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("premium", read.productId);
        assertEquals("GPA.1", read.orderId);
        assertEquals("tok1", read.token);
        // The millisecond purchaseTime is turned into a Date.
        assertEquals(new Date(1500000000000L), read.purchaseTime);
        assertEquals("sig1", read.details.signature);
        assertEquals(purchase.details.responseData, read.details.responseData);

        Purchase sameOrder = new Purchase(new PurchaseRecord(purchaseJson("GPA.1", "tok2"), null));
        // A different token and a null signature still compare equal, because only orderId
        // decides.
        assertEquals(purchase, sameOrder);
        assertEquals(purchase.hashCode(), sameOrder.hashCode());
        assertNotEquals(purchase, new Purchase(new PurchaseRecord(purchaseJson("GPA.2", "tok1"), "sig1")));
    }

    @Test
    public void cachedPrefsShareANamespaceKeepFirstRecordAndClearForAll() throws Exception {
        CachedPrefs first = new CachedPrefs(context, "purchases");
        first.put("premium", purchaseJson("GPA.1", "tok1"), "sig1");

        CachedPrefs second = new CachedPrefs(context, "purchases");
        assertTrue(second.contains("premium"));
        assertEquals("sig1", second.get("premium").signature);
        assertEquals("GPA.1", second.get("premium").parsedData.orderId);
        // A different name is a separate namespace and sees nothing.
        assertFalse(new CachedPrefs(context, "subscriptions").contains("premium"));

        second.put("premium", purchaseJson("GPA.9", "tok9"), "sig9");
        // A second put for the same key leaves the first record in place.
        assertEquals("GPA.1", first.get("premium").parsedData.orderId);

        // The version that makes other instances reload is the save time in milliseconds.
        Thread.sleep(5);
        second.clear();
        assertFalse(second.contains("premium"));
        // The clear's newer version makes first reload, so it loses the record too.
        assertFalse(first.contains("premium"));
    }
}
