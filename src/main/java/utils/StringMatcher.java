/*
 * Compares only the first character of each string, and null or empty input never matches. For
 * example, "Zoe" matches "z", and "1st" matches "#".
 */
package utils;

/**
 * Matching of a list entry's initial against an index letter of the A-Z side index: the same
 * letter in any case; "#" stands for every initial that is not a letter.
 */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.isEmpty() || keyword.isEmpty()) {
            return false;
        }
        if (keyword.equals("#")) {
            return !Character.isLetter(value.charAt(0));
        }
        return value.substring(0, 1).equalsIgnoreCase(keyword.substring(0, 1));
    }
}
