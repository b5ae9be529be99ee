package com.nordazo.utils;

import java.io.File;

public class Path {
    /**
     * Joins two parts of a path with one separator, whether or not either part brings its own.
     */
    public static String combine(String first, String second) {
        while (first.endsWith(File.separator))
            first = first.substring(0, first.length() - 1);
        while (second.startsWith(File.separator))
            second = second.substring(1);
        // "a//" and "/b" give "a/b"; "" and "b" give "/b".
        return first + File.separator + second;
    }
}
