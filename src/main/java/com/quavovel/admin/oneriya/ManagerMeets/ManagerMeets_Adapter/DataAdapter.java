package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

/**
 * One agenda entry. Day1-Day4 fill the fields from getEventsDetails and RecyclerViewAdapter reads
 * them, both directly and through the getters.
 */
public class DataAdapter {

    public String title;
    public String starttime;
    public String event_id;
    public boolean q_flag;
    public String description;

    public String getDescription() {
        return description;
    }

    public String getStarttime() {
        return starttime;
    }

    public String gettitle() {
        return title;
    }
}
