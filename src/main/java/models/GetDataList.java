/*
 * Gson-mapped holder for one travel form: flight, arrival, departure, destination, taxi and
 * extra-people values kept as raw strings, plus lists of destination, people-count, terminal and
 * airline entries. Each list is stored and returned as the same ArrayList reference, so changes
 * made through a getter show up in this object. No value is validated or parsed here, and dates,
 * times and counts all stay text.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDataList {

    @SerializedName("DepartureDate")
    private String DepartureDate;
    @SerializedName("Destination")
    private String Destination;
    @SerializedName("DestinationAddress")
    private String DestinationAddress;
    /**
     * Entries are GetDestinationList, which compare and hash by Value and print as Text, so
     * indexOf or contains with an entry built from a Value finds the matching item.
     */
    @SerializedName("DestinationList")
    private ArrayList<GetDestinationList> destinationListArray;
    @SerializedName("FlightNumber")
    private String FlightNumber;
    @SerializedName("LastStop")
    private String LastStop;
    @SerializedName("PeopleCountList")
    private ArrayList<GetPeopleCountList> peopleCountListArray;
    /**
     * Held as a string, not a boolean; whatever text the JSON sends is kept unchanged, and a
     * missing key leaves null.
     */
    @SerializedName("TaxiRequired")
    private String TaxiRequired;
    @SerializedName("Terminal")
    private String Terminal;
    @SerializedName("TerminalList")
    private ArrayList<GetTerminalList> terminalListArray;
    /**
     * A string, not a number; no range or format check happens here.
     */
    @SerializedName("AdditionalPeople")
    private String AdditionalPeople;
    @SerializedName("AirlineID")
    private String AirlineID;
    @SerializedName("AirlineList")
    private ArrayList<GetAirlineList> airlineListArray;
    /**
     * Not set by the many-argument constructor; it comes only from JSON or setFormDescription.
     */
    @SerializedName("FormDescription")
    private String FormDescription;

    public String getFormDescription() {
        return FormDescription;
    }

    public void setFormDescription(String formDescription) {
        FormDescription = formDescription;
    }

    @SerializedName("SpecialNote")
    private String SpecialNote;

    /**
     * Arrival and departure dates and times are kept as the strings the JSON carries, with no
     * format rule enforced in this class.
     */
    @SerializedName("ArrivalDate")
    private String ArrivalDate;

    @SerializedName("ArrivalTime")
    private String ArrivalTime;


    /**
     * Used when Gson creates the object; every field stays null until its key is read from the
     * JSON.
     */
    public GetDataList() {

    }

    /**
     * Takes sixteen values in alphabetical key order, which differs from the field declaration
     * order: AdditionalPeople, AirlineID, airlineListArray, ArrivalDate, ArrivalTime,
     * DepartureDate and so on up to terminalListArray. Two string arguments swapped by mistake
     * still compile, so callers must follow this order exactly. FormDescription is left null.
     */
    public GetDataList(String AdditionalPeople, String AirlineID, ArrayList<GetAirlineList> airlineListArray, String ArrivalDate, String ArrivalTime, String DepartureDate, String Destination, String DestinationAddress, ArrayList<GetDestinationList> destinationListArray, String FlightNumber, String LastStop, ArrayList<GetPeopleCountList> peopleCountListArray, String SpecialNote, String TaxiRequired, String Terminal, ArrayList<GetTerminalList> terminalListArray) {

        this.AdditionalPeople = AdditionalPeople;
        this.AirlineID = AirlineID;

        // The list is kept by reference, not copied, so later changes to the caller's list are
        // visible here.
        this.airlineListArray = airlineListArray;
        this.ArrivalDate = ArrivalDate;
        this.ArrivalTime = ArrivalTime;
        this.DepartureDate = DepartureDate;
        this.Destination = Destination;
        this.DestinationAddress = DestinationAddress;
        this.destinationListArray = destinationListArray;
        this.FlightNumber = FlightNumber;
        this.LastStop = LastStop;
        this.peopleCountListArray = peopleCountListArray;
        this.SpecialNote = SpecialNote;
        this.TaxiRequired = TaxiRequired;

        this.Terminal = Terminal;
        this.terminalListArray = terminalListArray;
    }

    public String getSpecialNote() {
        return SpecialNote;
    }

    public void setSpecialNote(String SpecialNote) {
        this.SpecialNote = SpecialNote;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String ArrivalDate) {
        this.ArrivalDate = ArrivalDate;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String ArrivalTime) {
        this.ArrivalTime = ArrivalTime;
    }


    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String DepartureDate) {
        this.DepartureDate = DepartureDate;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String Destination) {
        this.Destination = Destination;
    }

    public String getDestinationAddress() {
        return DestinationAddress;
    }

    public void setDestinationAddress(String DestinationAddress) {
        this.DestinationAddress = DestinationAddress;
    }

    /**
     * Returns the stored list itself, which is null when the key was absent from the JSON.
     */
    public ArrayList<GetDestinationList> getDestinationListArray() {
        return destinationListArray;
    }

    public void setDestinationListArray(ArrayList<GetDestinationList> destinationListArray) {
        this.destinationListArray = destinationListArray;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String FlightNumber) {
        this.FlightNumber = FlightNumber;
    }

    public String getLastStop() {
        return LastStop;
    }

    public void setLastStop(String LastStop) {
        this.LastStop = LastStop;
    }

    public ArrayList<GetPeopleCountList> getPeopleCountListArray() {
        return peopleCountListArray;
    }

    public void setPeopleCountListArray(ArrayList<GetPeopleCountList> peopleCountListArray) {
        this.peopleCountListArray = peopleCountListArray;
    }

    public String getTaxiRequired() {
        return TaxiRequired;
    }

    public void setTaxiRequired(String TaxiRequired) {
        this.TaxiRequired = TaxiRequired;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    public ArrayList<GetTerminalList> getTerminalListArray() {
        return terminalListArray;
    }

    public void setTerminalListArray(ArrayList<GetTerminalList> terminalListArray) {
        this.terminalListArray = terminalListArray;
    }

    public String getAdditionalPeople() {
        return AdditionalPeople;
    }

    public void setAdditionalPeople(String additionalPeople) {
        AdditionalPeople = additionalPeople;
    }

    public String getAirlineID() {
        return AirlineID;
    }

    public void setAirlineID(String airlineID) {
        AirlineID = airlineID;
    }

    /**
     * Same rule as the other list getters: null if the key was absent, otherwise the live list
     * held by this object.
     */
    public ArrayList<GetAirlineList> getAirlineListArray() {
        return airlineListArray;
    }

    public void setAirlineListArray(ArrayList<GetAirlineList> airlineListArray) {
        this.airlineListArray = airlineListArray;
    }


}
