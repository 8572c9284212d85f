/*
 * Holds one int index; AbsNavFragment subscribers receive instances of it as EventBus events.
 */
package com.jaltanix.fansee.app.home.event;

public class IndexItem {

    private int indexItem=0;

    public IndexItem(int indexItem) {
        this.indexItem = indexItem;
    }

    public int getIndexItem() {
        return indexItem;
    }

    public void setIndexItem(int indexItem) {
        this.indexItem = indexItem;
    }
}
