package models;

/**
 * An admit term offered in the program profile: the same Value and Text pair as GetAdmitTerm.
 */
public class AdmitTermListItem extends GetAdmitTerm {
}
