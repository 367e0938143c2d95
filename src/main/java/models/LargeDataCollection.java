/*
 * Process-wide static lists of chat threads and terms entries, shared by every caller without
 * synchronization.
 */
package models;

import chat.Model.ThreadModel;

import java.util.ArrayList;

public class LargeDataCollection {

    public static ArrayList<ThreadModel> chat_threadlist = new ArrayList<>();
    public static ArrayList<InstituteTCDataListItem> instituteTCDataListItems=new ArrayList<>();
}
