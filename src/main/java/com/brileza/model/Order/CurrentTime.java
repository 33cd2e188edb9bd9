package com.brileza.model.Order;

/**
 * The server's time, in milliseconds as text.
 */
public class CurrentTime {
    private String time;

    public String getTime() {
        return time;
    }
}
