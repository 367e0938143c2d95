package models;

/**
 * A program year offered in the program profile: a Value and Text pair like GetAdmitTerm.
 */
public class ProgramYearsItem extends GetAdmitTerm {
}
