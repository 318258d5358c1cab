package com.gardetix.pintext.common;

/**
 * Four pin states, each tied to a fixed integer code from 1 to 4.
 */
public enum PinStatus {
    DOUBLEPINNED(1), PINNED(2), TAGGED(3), IMPORTED(4);
    private final int code;
    PinStatus(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
}
