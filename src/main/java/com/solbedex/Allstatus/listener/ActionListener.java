/*
 * Single no-argument callback, onAction, for signalling that an action has happened.
 */
package com.solbedex.Allstatus.listener;

public interface ActionListener {
    void onAction();
}
