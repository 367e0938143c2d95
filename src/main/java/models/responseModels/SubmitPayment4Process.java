/*
 * Gson model of a payment submission reply; status and error type are parsed, but only the message
 * has an accessor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;

/**
 * Gson response of SubmitPayment4Process: the payment gateway's message for the transaction.
 */
public class SubmitPayment4Process {

    @SerializedName("Status")
    private boolean status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }
}
