/*
 * Converts between server date strings and Date for Gson. Reading widens a short UTC offset and
 * then parses the string with DateUtils; writing formats the date with
 * StringUtils.getFormattedDate. Registering this one object on ApiFactory's Gson covers both
 * directions.
 */
package com.nordazo.api.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.nordazo.utils.DateUtils;
import com.nordazo.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Auxiliary class for conversion of dates from server API to android date objects.
 * And vice versa.
 */
public class DateJsonDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        return localeStrDateToUtc(json.getAsString());
    }

    @Override
    public JsonElement serialize(
            final Date src, final Type srcType,
            final JsonSerializationContext context
    ) {
        return new JsonPrimitive(StringUtils.getFormattedDate(src));
    }

    /**
     * The pattern's Z expects a four-digit offset, so the suffixes +02, +01 and +00 are widened;
     * for example "12:30:00+01" becomes "12:30:00+0100". Any other offset is passed on unchanged.
     */
    private Date localeStrDateToUtc(String strDate) {
        return DateUtils.localeStrDateToUtcTimestamp(
                "yyyy-MM-dd' 'HH:mm:ssZ",
                strDate
                        .replace("+02", "+0200")
                        .replace("+01", "+0100")
                        .replace("+00", "+0000")
        );
    }

}
