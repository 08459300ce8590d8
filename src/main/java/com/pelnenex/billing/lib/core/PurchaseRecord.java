package com.pelnenex.billing.lib.core;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * One purchase as the store reported it: the purchase JSON, its signature, and the fields parsed
 * from the JSON.
 */
public class PurchaseRecord implements Parcelable {

    public final String responseData;
    public final String signature;
    /** The fields of responseData; null when responseData is not a JSON object. */
    public final PurchaseData parsedData;

    public static final Creator<PurchaseRecord> CREATOR = new Creator<PurchaseRecord>() {
        @Override
        public PurchaseRecord createFromParcel(Parcel parcel) {
            // The strings are read in the order writeToParcel writes them: responseData, then
            // signature.
            return new PurchaseRecord(parcel.readString(), parcel.readString());
        }

        @Override
        public PurchaseRecord[] newArray(int size) {
            return new PurchaseRecord[size];
        }
    };

    public PurchaseRecord(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
        // Parsing happens in the constructor, so a record rebuilt from a parcel gets the same
        // parsedData.
        this.parsedData = PurchaseData.parse(responseData);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the two strings travel; parsedData is parsed again on the other side.
        parcel.writeString(responseData);
        parcel.writeString(signature);
    }

    /**
     * The purchase JSON's productId, orderId, purchaseToken and purchaseTime (milliseconds since
     * the epoch); absent keys give null fields (and the epoch for the time).
     */
    public static class PurchaseData {
        public String productId;
        public String orderId;
        public String purchaseToken;
        public Date purchaseTime;

        static PurchaseData parse(String json) {
            try {
                // Text that is not a JSON object throws JSONException, and parse returns null.
                JSONObject object = new JSONObject(json);
                PurchaseData data = new PurchaseData();
                data.productId = object.optString("productId", null);
                data.orderId = object.optString("orderId", null);
                data.purchaseToken = object.optString("purchaseToken", null);
                // optLong gives 0 when the key is absent or not a number, so the Date is then the
                // epoch.
                data.purchaseTime = new Date(object.optLong("purchaseTime"));
                return data;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
