package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A pick-list (trees, injuries, sides or railways) with the version the server gave it.
 */
public class DialList {
    @SerializedName("version")
    Integer version = 0;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    List<DialItem> data = new ArrayList<>();

    /**
     * The lists this process holds, by index 0 tree, 1 injury, 2 side, 3 railway. UserData is
     * created anew with each activity, so the lists the splash downloads reach the form through
     * here.
     */
    private static final DialList[] held = new DialList[4];

    /**
     * The list held for index 0 tree, 1 injury, 2 side or 3 railway; before any, an empty list of
     * version 0, so the server sends it anew.
     */
    public static DialList getOrDefault(int index) {
        // A new empty list is made on each call and is not held; an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return held[index] != null ? held[index] : new DialList();
    }

    public static void hold(int index, DialList list) {
        // This replaces whatever the slot held; null empties it, so getOrDefault falls back again.
        held[index] = list;
    }

    public Integer getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public List<DialItem> getData() {
        return data;
    }

    /**
     * Names are added in data order, so adapter position i is data item i.
     */
    public List<String> createListForAdapter(Locale locale) {
        List<String> names = new ArrayList<>();
        for (DialItem item : data)
            names.add(item.getName(locale));
        return names;
    }

    /**
     * An exact match on the name in the locale's language; when two items share a name, the first
     * one wins, and no match gives null.
     */
    public DialItem getItemFromText(String text, Locale locale) {
        for (DialItem item : data)
            if (item.getName(locale).equals(text))
                return item;
        return null;
    }

    /**
     * A text not on the list, for example one typed by hand, gives null.
     */
    public Integer getIdFromText(String text, Locale locale) {
        DialItem item = getItemFromText(text, locale);
        return item == null ? null : item.getId();
    }

    /**
     * An empty text for an id that is not on the list.
     */
    public String getTextFromId(Integer id, Locale locale) {
        // Ids are compared with equals, so boxed ids above 127 still match.
        for (DialItem item : data)
            if (item.getId().equals(id))
                return item.getName(locale);
        return "";
    }
}
