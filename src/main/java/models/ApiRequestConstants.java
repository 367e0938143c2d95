/*
 * Holds fixed string constants as instance fields behind a lazily created shared instance returned
 * by getInstance.
 */
package models;

public class ApiRequestConstants
{
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static ApiRequestConstants sSingleton;

    public final String Code = "Code";
    public final String ICentCode = "ICENT$$INS$LI$t";
    public final String UserID = "UserID";
    /**
     * UserID and UserId, SessionID and SessionId, and InstituteID and InstituteId differ only in
     * case, so each pair gives two distinct strings; use the spelling the receiver expects.
     */
    public final String UserId = "UserId";
    public final String SessionID = "SessionID";
    public final String SessionId = "SessionId";
    public final String InstituteID = "InstituteID";
    public final String InstituteId="InstituteId";
    public final String LoggedInstituteID = "LoggedInInstituteID";
    public final String UserRole = "UserRole";
    public final String StudentCategoryID = "StudentCategoryID";
    public final String userCategoryID = "UserCategoryID";
    public final String ProgramId = "ProgramId";
    public final String menuID = "MenuID";
    public final String MenuIDList = "MenuIDList";
    public final String MenuLevel = "MenuLevel";
    public final String ChecklistID = "ChecklistID";
    /**
     * The field name and its value differ here. menuID and userCategoryID also start lower case
     * while their values start upper case.
     */
    public final String favOperation = "Operation";
    public final String ReasonID = "ReasonID";
    public final String DisplayUnderSwitch = "DisplayUnderSwitch";

    public static ApiRequestConstants getInstance()
    {
        if (sSingleton == null)
        {
            sSingleton = new ApiRequestConstants();
        }
        return sSingleton;
    }


    /**
     * The constructor is public, so extra instances can exist beside the shared one. All of them
     * carry the same values.
     */
    public ApiRequestConstants()
    {

    }

}
