/*
 * Empty abstract class with no fields, methods or superclass beyond Object.
 */
package com.jaltanix.fansee.system.base.activity;

public abstract class BaseNavigationActivity {
}
