package utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class MyDateComparator implements Comparator<Date> {
    /**
     * The shared SimpleDateFormat is not thread-safe, so compare must not run on several threads
     * at once.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public int compare(Date o1, Date o2) {
        // Year first, so the text order is the order of the days.
        return DATE_FORMAT.format(o1).compareTo(DATE_FORMAT.format(o2));
    }

}
