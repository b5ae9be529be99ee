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
     * The list to start from for index 0 tree, 1 injury, 2 side or 3 railway: empty and of version
     * 0, so the server sends each list anew.
     */
    public static DialList getOrDefault(int index) {
        return new DialList();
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

    public List<String> createListForAdapter(Locale locale) {
        List<String> names = new ArrayList<>();
        for (DialItem item : data)
            names.add(item.getName(locale));
        return names;
    }

    public DialItem getItemFromText(String text, Locale locale) {
        for (DialItem item : data)
            if (item.getName(locale).equals(text))
                return item;
        return null;
    }

    public Integer getIdFromText(String text, Locale locale) {
        DialItem item = getItemFromText(text, locale);
        return item == null ? null : item.getId();
    }

    /**
     * An empty text for an id that is not on the list.
     */
    public String getTextFromId(Integer id, Locale locale) {
        for (DialItem item : data)
            if (item.getId().equals(id))
                return item.getName(locale);
        return "";
    }
}
