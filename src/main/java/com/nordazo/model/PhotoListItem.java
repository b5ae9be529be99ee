/*
 * Holds a name and an is_animal flag that Gson fills from JSON keys.
 */
package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

public class PhotoListItem {
    @SerializedName("name")
    String name;
    @SerializedName("is_animal")
    boolean is_animal;
}
