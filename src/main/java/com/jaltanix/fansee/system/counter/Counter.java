/*
 * Holds one mutable int count, starting at zero, with a plain getter and setter.
 */
package com.jaltanix.fansee.system.counter;

public class Counter {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
