/*
 * Four date-range choices, each carrying a fixed integer code from 1 to 4.
 */
package com.gardetix.pintext.common;

public enum  DateRange {
    TODAY(1), YESTERDAY(2), LASTSEVENDAYS(3), ALL(4);
    private final int code;
    DateRange(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
}
