package com.bralenor.model;

import java.io.Serializable;

/**
 * The texts of one alert: title, message and the labels of its left, right and middle buttons
 * (an empty or null label hides that button), and whether the message scrolls.
 */
public class AlertInfo implements Serializable {
    private final String title;
    private final String message;
    private final String leftButtonText;
    private final String rightButtonText;
    private final String middleButtonText;
    private boolean scrollable;

    public AlertInfo(String title, String message, String leftButtonText, String rightButtonText,
            String middleButtonText) {
        this.title = title;
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.middleButtonText = middleButtonText;
    }

    /** An alert with one button, the middle one. */
    public AlertInfo(String title, String message, String middleButtonText) {
        this(title, message, null, null, middleButtonText);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public String getMiddleButtonText() {
        return middleButtonText;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
