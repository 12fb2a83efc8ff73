/*
 * Enum that carries a fixed number for each priority.
 */
package com.velralio.baseframe.net;

/**
 * How a request of the old API is handled on screen: UIPriority shows the loading popup,
 * ServicePriority runs in the background. The value is part of each request's tag.
 */
public enum HttpPriority {
    /**
     * DefaultPriority is declared last but has the value 0, so ordinal() never matches getValue();
     * use getValue() for the tag.
     */
    UIPriority(1), ServicePriority(2), DefaultPriority(0);

    private final int value;

    HttpPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
