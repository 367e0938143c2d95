/*
 * Contract for ordering items by a date or by a text key.
 */
package models;

import java.util.Date;

public interface IcentSort {
    Date getdate();

    String getAlphaSortString();
}
