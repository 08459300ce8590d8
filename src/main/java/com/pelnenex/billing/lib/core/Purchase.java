/*
 * Wraps a PurchaseRecord as a Parcelable purchase. Both constructors copy the product id, order
 * id, token and purchase time from the record's parsed data into deprecated public fields. Only
 * the record is written to a parcel, and reading it back copies those fields out of it again. Two
 * purchases are equal when their order ids match, and two null order ids count as a match.
 */
package com.pelnenex.billing.lib.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase implements Parcelable {

    public final PurchaseRecord details;

    //copies of values from details
    @Deprecated
    public final String productId;
    @Deprecated
    public final String orderId;
    @Deprecated
    public final String token;
    @Deprecated
    public final Date purchaseTime;

    public final static Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel parcel) {
            return new Purchase(parcel);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };

    protected Purchase(Parcel parcel) {
        // The record must be read first, because every copied field below comes from its parsed
        // data.
        details = parcel.readParcelable(PurchaseRecord.class.getClassLoader());

        //copy values from the parsed purchase data
        productId = details.parsedData.productId;
        orderId = details.parsedData.orderId;
        token = details.parsedData.purchaseToken;
        purchaseTime = details.parsedData.purchaseTime;
    }

    public Purchase(PurchaseRecord details) {
        this.details = details;

        //copy values from the parsed purchase data
        this.productId = details.parsedData.productId;
        this.orderId = details.parsedData.orderId;
        this.token = details.parsedData.purchaseToken;
        this.purchaseTime = details.parsedData.purchaseTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Purchase purchase = (Purchase) o;

        return orderId != null ? orderId.equals(purchase.orderId) : purchase.orderId == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the order id, which keeps hashCode consistent with equals, and a null order
        // id hashes to 0.
        return orderId != null ? orderId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.format("%s purchased at %s(%s). Token: %s, Signature: %s", productId, purchaseTime, orderId, token, details.signature);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(details, flags);
    }

}
