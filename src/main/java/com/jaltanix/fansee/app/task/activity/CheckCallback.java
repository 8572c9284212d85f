/*
 * Reports check-state changes for a child or for a group, each identified by the group position.
 */
package com.jaltanix.fansee.app.task.activity;

public interface CheckCallback {
    void checkChild(int groupPosition, boolean isCheck);
    void checkGroup(int groupPosition, boolean isCheck);
}
