/*
 * Pairs a language code with its display name as parsed from JSON by Gson.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetLanguage {
    @SerializedName("Code")
    private String Code;

    @SerializedName("Name")
    private String Name;

    public GetLanguage(){}
    public GetLanguage(String Code, String Name){
        this.Code=Code;
        this.Name=Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
    /**
     * Returns Name, so anything that prints the object as text shows the name rather than the
     * code. The result is null until a name is set.
     */
    @Override
    public String toString() {
        return getName();

    }
}
