package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * One entry of a pick-list, named in each language of the app.
 */
public class DialItem {
    @SerializedName("id")
    Integer id;
    @SerializedName("taxonomy")
    Integer taxonomy;
    @SerializedName("name_en")
    String nameEn;
    @SerializedName("name_de")
    String nameDe;
    @SerializedName("name_cs")
    String nameCs;
    @SerializedName("name_ro")
    String nameRo;
    @SerializedName("name_sk")
    String nameSk;

    public Integer getId() {
        return id;
    }

    public Integer getTaxonomy() {
        return taxonomy;
    }

    /**
     * The name in the locale's language; English for another language or a missing name.
     */
    public String getName(Locale locale) {
        String name;
        // Only the language part is compared, so de-AT and de-DE both get the German name.
        switch (locale.getLanguage()) {
            case "de":
                name = nameDe;
                break;
            case "cs":
                name = nameCs;
                break;
            case "ro":
                name = nameRo;
                break;
            case "sk":
                name = nameSk;
                break;
            default:
                // English and every other language fall through to nameEn below.
                name = null;
        }
        // An empty name counts as missing too; nameEn is returned unchanged, even when it is null.
        return name == null || name.isEmpty() ? nameEn : name;
    }
}
