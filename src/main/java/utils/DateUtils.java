/*
 * Turns dates into text and back with SimpleDateFormat, moves times between UTC and the device
 * zone, and builds today or yesterday labels for display. Each method builds its own formatters
 * per call, so no formatter state is shared between calls. A parse failure is printed and replaced
 * by a fallback, which depends on the method: an empty string, null, the input date or the current
 * time.
 */
package utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.welnetix.icent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Reparses iputTime with formpattern and writes it with topattern, both in the default locale
     * and zone, or returns the empty string if parsing fails. For example, "14:30" read with
     * "HH:mm" and written with "hh:mm a" gives "02:30 PM" in an English locale.
     */
    public static String gettime(String iputTime,String formpattern,String topattern){
        SimpleDateFormat formatter1 = new SimpleDateFormat(formpattern);
        SimpleDateFormat formatter2 = new SimpleDateFormat(topattern);
        String inactiveTime = "";
        try {
            Date date1 = formatter1.parse(iputTime);
            inactiveTime = formatter2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return inactiveTime;
    }

    /**
     * Round-trips the date through the pattern, so fields the pattern lacks are reset: with
     * "yyyy-MM-dd" the time of day becomes midnight in the default zone. Returns givendate
     * unchanged if the reparse fails.
     */
    public static Date getdateobject(Date givendate, String s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s, Locale.ENGLISH);

        String date1String = simpleDateFormat.format(givendate);
        try {
            Date date1 = simpleDateFormat.parse(date1String);
            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  givendate;
    }
    /**
     * Parses with English month and weekday names, so text such as "Mon" matches whatever the
     * device language. Returns null when the text doesn't fit the pattern.
     */
    public static Date getdateobject(String givendate, String s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s, Locale.ENGLISH);

        String date1String = givendate;
        try {
            Date date1 = simpleDateFormat.parse(date1String);
            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null ;
    }

    /**
     * Same parse as the String overload of getdateobject, also returning null on failure.
     */
    public static Date getdateobjectEnglisLocale(String givendate, String s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s, Locale.ENGLISH);

        String date1String = givendate;
        try {
            Date date1 = simpleDateFormat.parse(date1String);
            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null ;
    }
    /**
     * Uses the default locale, so names follow the device language; returns null if format throws.
     */
    public static String getonlydatestring(Date givendate,String formatString){
        String result;

        SimpleDateFormat formatter1 = new SimpleDateFormat(formatString);
        try {
            result = formatter1.format(givendate);
            return result;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * English-name variant of getonlydatestring, with the same null result on failure.
     */
    public static String getonlydatestringEnglisLocale(Date givendate,String formatString){
            String result;

            SimpleDateFormat formatter1 = new SimpleDateFormat(formatString, Locale.ENGLISH);
            try {
                result = formatter1.format(givendate);
                return result;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        return  null;
    }
    public static String localToGMT(){
        Date date = new Date();
        SimpleDateFormat simpleTimeZone = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

        simpleTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
        String idd = simpleTimeZone.format(date);
        // Date(String) reads text that has no zone as local time, so the result's local fields
        // show the UTC clock. At 14:00 in a UTC+2 zone the text says 12:00, and ktExit is 12:00
        // local, two hours before now.
        Date ktExit = new Date(idd);

        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long timeInMillis = cal.getTimeInMillis();

        // Writes the shifted Date with dashes, so the UTC clock appears as text with no zone
        // marker.
        SimpleDateFormat simpleTimeZoneNew = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.sss", Locale.ENGLISH);
        return simpleTimeZoneNew.format(ktExit);

    }
    /**
     * Same shift as localToGMT, but returns the Date itself, and this formatter uses the default
     * locale.
     */
    public static Date localToGMTdate(){
        Date date = new Date();
        SimpleDateFormat simpleTimeZone = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        simpleTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
        String idd = simpleTimeZone.format(date);
        Date ktExit = new Date(idd);

        return ktExit;


    }

    public static String gmttoLocalstring(String valueNeedToConvert, String currentPattern){
        // Cuts both the value and the pattern at their last '.', dropping the fraction; each must
        // contain a '.', or substring throws.
        String valueNeedtoCOnverStr = valueNeedToConvert.substring(0, valueNeedToConvert.lastIndexOf("."));
        String currentPatternStr = currentPattern.substring(0, currentPattern.lastIndexOf("."));
        SimpleDateFormat sdf = new SimpleDateFormat(currentPatternStr, Locale.getDefault());
        // The remaining text is read as UTC; if it can't be parsed, the current time is used
        // instead.
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Date now = null;
        try {
            now = sdf.parse(valueNeedtoCOnverStr);
            System.out.println(valueNeedToConvert);
        } catch (ParseException e) {
            now = new Date();
            e.printStackTrace();
        }
        String stringToSend = "";

        // Writes the instant with the full pattern in the device zone, so the fraction comes out
        // as zeros: "12:30:00.250" with "HH:mm:ss.SSS" in UTC+2 gives "14:30:00.000".
        SimpleDateFormat sdfLocal = new SimpleDateFormat(currentPattern, Locale.getDefault());
        sdfLocal.setTimeZone(TimeZone.getDefault());
        stringToSend = sdfLocal.format(now);


        return stringToSend;
    }



    /**
     * Same UTC-to-local step as gmttoLocalstring, then parses the local text back with the same
     * formatter and zone. The result is normally the UTC instant with its fraction dropped, and a
     * failure in either parse falls back to the current time.
     */
    public static Date gmttoLocalDate(String iputTimeinString, String currentPattern){
        String iputTime = iputTimeinString.substring(0, iputTimeinString.lastIndexOf("."));
        String patter = currentPattern.substring(0, currentPattern.lastIndexOf("."));
        SimpleDateFormat sdf = new SimpleDateFormat(patter, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Date now = null;
        try {
            now = sdf.parse(iputTime);
            System.out.println(iputTimeinString);
        } catch (ParseException e) {
            now = new Date();
            e.printStackTrace();
        }
        String stringToSend = "";

        SimpleDateFormat sdfLocal = new SimpleDateFormat(currentPattern, Locale.getDefault());
        sdfLocal.setTimeZone(TimeZone.getDefault());
        stringToSend = sdfLocal.format(now);

        Date date = null;
        try {
            date = sdfLocal.parse(stringToSend);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }


        return date;

    }




    /*Parses a time string given in UTC; falls back to the current time if it can't be parsed*/
    public static Date gmttoLocalDate(String iputTimeinString, String gmtPatter,String localpatter){
        Date localdate;
        // The whole pattern is used here, so unlike the two-argument overload, a fractional part
        // is parsed when gmtPatter has one and no '.' is needed.
        SimpleDateFormat sdf = new SimpleDateFormat(gmtPatter, Locale.getDefault());
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(iputTimeinString);
            System.out.println( iputTimeinString);
            localdate = date;
        } catch (ParseException e) {
            localdate = new Date();
            e.printStackTrace();
        }
        TimeZone.getDefault();

        return localdate;
    }

    /**
     * Labels date by how far it lies from now in the default zone: the same day, the previous day
     * of the same year, the same year, or another year; valueToreturn picks the form. Any
     * exception, such as from a null date, is printed and gives an empty string.
     */
    public static String getFormattedDate(Date date,String valueToreturn,Context context){
        String formattedDate = "";
        try{
            Calendar smsTime = Calendar.getInstance();
            smsTime.setTime(date);

            Calendar now = Calendar.getInstance();
            Log.d("date",now.get(Calendar.DAY_OF_YEAR)+" "+smsTime.get(Calendar.DAY_OF_YEAR));

                if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                        && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR) ) {
                switch(valueToreturn) {
                    case "timedate":
                        // hh:mm a is a 12-hour clock with a marker, e.g. 09:05 PM.
                        formattedDate = DateFormat.format("hh:mm a",
                                smsTime).toString();
                        break;
                    case "stringdate":
                        formattedDate = context.getResources().getString(R.string.today);
                        break;
                    case "stringtimedate":
                        // A date from earlier today at 21:05 gives the today string followed by ",
                        // 09:05 PM".
                        formattedDate = context.getResources().getString(R.string.today)+", "+DateFormat.format("hh:mm a",
                                smsTime).toString();
                        break;
                    default:
                        formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                smsTime).toString();
                        break;
                }
                } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                        && now.get(Calendar.DAY_OF_YEAR) - smsTime.get(Calendar.DAY_OF_YEAR) == 1) {

                    // Only a day-of-year gap of one within the same year counts as yesterday, so
                    // the last day of a year, seen on the first day of the next, falls to the
                    // final branch. Here "timedate" gives the bare label with no time.
                    switch(valueToreturn) {
                        case "timedate":
                            formattedDate =  context.getResources().getString(R.string.yesterday);
                            break;
                        case "stringdate":
                            formattedDate =  context.getResources().getString(R.string.yesterday);
                            break;
                        case "stringtimedate":
                            formattedDate = context.getResources().getString(R.string.yesterday)+", "+ DateFormat.format("hh:mm a",
                                    smsTime).toString();
                            break;
                        default:
                            formattedDate =  context.getResources().getString(R.string.yesterday);
                            break;
                    }
                } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
                    switch(valueToreturn) {
                        case "timedate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                        case "stringdate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                        case "stringtimedate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString() +", "+ DateFormat.format("hh:mm a",
                                    smsTime).toString();
                            break;
                        default:
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                    }

                } else {
                    switch(valueToreturn) {
                        case "timedate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                        case "stringdate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                        case "stringtimedate":
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString() +", "+ DateFormat.format("hh:mm a",
                                    smsTime).toString();
                            break;
                        default:
                            formattedDate = DateFormat.format("EEE, MMM-dd-yyyy",
                                    smsTime).toString();
                            break;
                    }
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return formattedDate;
    }



    /**
     * Formats the current moment in the default zone, using the given locale's names.
     */
    public static String getCurrentDate(String formatString, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString,locale);
        Date today = new Date();
        String date = formatter.format(today);
        System.out.println(today);
        return date;
    }
}
