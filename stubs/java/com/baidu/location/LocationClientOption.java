// Stand-in for the Baidu location SDK's LocationClientOption: only the members this app calls.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
