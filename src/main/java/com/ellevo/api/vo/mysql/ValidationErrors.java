package com.ellevo.api.vo.mysql;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Error body of a 422: each field name maps to its messages, e.g.
 * {"email":["The email has already been taken."]}.
 */
public class ValidationErrors extends LinkedHashMap<String, List<String>> {

    /**
     * The message the app shows: every message of every field, one per line, in the order sent.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (List<String> messages : values()) {
            if (messages != null) {
                for (String message : messages) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }
                    builder.append(message);
                }
            }
        }
        return builder.toString();
    }
}
