/*
 * Holds the pinned list's filter settings in one object that the listeners both change and read.
 * One mode shows all items with an optional text filter, and the other uses a chosen date
 * position. setAllItems keeps the two modes apart by clearing the other mode's value.
 */
package com.gardetix.pintext.common;

public class FilterState {

    private boolean allItems = true;
    private String filter = "";
    /**
     * -1 means no date bucket is chosen.
     */
    private int position = -1;
    private int itemCount;

    public Boolean getAllItems() {
        return allItems;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Switching to all items clears the position to -1; leaving it clears the filter instead.
     */
    public void setAllItems(Boolean allItems) {
        this.allItems = allItems;
        if (allItems){
            this.position = -1;
        }else{
            this.filter = "";
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getPosition() {
        return position;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getFilter() {
        return filter;
    }

    public int getItemCount() {
        return itemCount;
    }
}
