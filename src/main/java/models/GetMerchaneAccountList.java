/*
 * Pairs a merchant account id with the merchant's name, read from JSON by Gson. Implementing
 * Serializable lets an instance pass through Java object serialization with both Strings kept.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetMerchaneAccountList implements Serializable {
    @SerializedName("AccountID")
    private String AccountID;

    @SerializedName("MerchantName")
    private String MerchantName;

    public GetMerchaneAccountList(){}
    public GetMerchaneAccountList(String AccountID, String MerchantName){
        this.AccountID=AccountID;
        this.MerchantName=MerchantName;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }
    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }
    /**
     * Returns MerchantName, so a text rendering of the object shows the name, not the account id.
     */
    @Override
    public String toString() {
        return getMerchantName();
    }
}
