/*
 * Gson-mapped institute record whose identity rests only on its ID: equals and hashCode compare
 * instituteID and ignore instituteName.
 */
package models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PartnerInstitute {
    @SerializedName("InstituteID")
    public String instituteID;
    @SerializedName("InstituteName")
    public String instituteName;

    public PartnerInstitute(String instituteID) {
        this.instituteID = instituteID;
    }

    /**
     * Requires a non-null instituteID, or this throws; two objects with ID "7" share a hash
     * whatever their names, so a HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return this.instituteID.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PartnerInstitute) {
            PartnerInstitute partnerInstitute = (PartnerInstitute) obj;
            return this.instituteID.equals(partnerInstitute.instituteID);
        } else {
            return false;
        }
    }
}
