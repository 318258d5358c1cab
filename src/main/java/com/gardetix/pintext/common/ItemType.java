/*
 * Three item kinds, each with a fixed integer code from 1 to 3.
 */
package com.gardetix.pintext.common;

public enum ItemType {
    PIN(1), TAG(2), FUDATE(3);
    private final int code;
    ItemType(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
}
