/*
 * Serializable error payload pairing an int ErrorCode with a text ErrorDescription, filled by Gson
 * from those JSON keys or by the two-argument constructor.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorType implements Serializable {
    /**
     * Because this is an int, a missing ErrorCode key leaves it at 0 rather than null.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorDescription")
    private String ErrorDescription;

    public ErrorType(){}

    public ErrorType(int errorCode, String errorDescription) {
        ErrorCode = errorCode;
        ErrorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.ErrorDescription = errorDescription;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }
}
