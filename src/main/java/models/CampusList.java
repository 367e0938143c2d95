/*
 * Serializable campus record filled by Gson or one of two constructors. It adds a local selection
 * flag and linked user IDs, and its identity rests on ID alone.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class  CampusList implements Serializable
{
    /**
     * Without an annotation, Gson fills it only from a key named isselected; otherwise it keeps
     * false.
     */
    public  boolean isselected =false;

    @SerializedName("InstituteId")
    private String InstituteId;
    /**
     * The JSON key ID fills the field read by getId, while InstituteId is exposed through
     * getInstituteID with different casing.
     */
    @SerializedName("ID")
    private String ID;
    @SerializedName("Code")
    private String Code;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Description")
    private String Description;
    @SerializedName("Address")
    private String Address;

    public CampusList()
    {

    }

    /**
     * This form leaves InstituteId, Description, Address and linkedUserIDList null.
     */
    public CampusList(final String id,final String code,final String name)
    {
        this.ID=id;
        this.Code=code;
        this.Name=name;
    }

    /**
     * The argument order is id, instituteId, code, description, name, address, not the field
     * order. Swapping description and name still compiles because all are strings.
     */
    public CampusList(final String id,final String instituteId,final String code,final String description,final String name,final String address)
    {
        this.ID=id;
        this.InstituteId=instituteId;
        this.Code=code;
        this.Description=description;
        this.Name=name;
        this.Address=address;
    }

    @SerializedName("LinkedUserIDList")
    public ArrayList<String> linkedUserIDList;

    public String getInstituteID(){
        return  this.InstituteId;
    }
    public void setInstituteID(String instituteId){
        this. InstituteId=instituteId;
    }

    public String getId(){
        return  this.ID;
    }
    public void setId(String id){
        this. ID=id;
    }
    public String getCode(){
        return  this.Code;
    }
    public void setCode(String code){
        this.Code=code;
    }
    public String getName(){
        return  this.Name;
    }
    public void setName(String name){
        this.Name=name;
    }
    public String getDescription(){
        return  this.Description;
    }
    public void setDescription(String description){
        this.Description=description;
    }
    public String getAddress(){
        return  this.Address;
    }
    public void setAddress(String address){
        this.Address=address;
    }

    /**
     * Hashing and equality use only the ID, so a re-fetched campus with a changed name still
     * matches the old one. A null ID throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CampusList && (getId().equals(((CampusList) obj).getId()));

    }

    @Override
    public String toString() {
        return getName();
    }
}
