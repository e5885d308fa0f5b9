package com.bralenor.model;

import java.io.Serializable;

/**
 * One text of a remote-configuration variation, as Gson reads it.
 */
public class Message implements Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
