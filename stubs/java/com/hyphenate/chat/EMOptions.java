// Stand-in for the Hyphenate IM SDK's EMOptions: only the members this app calls.
package com.hyphenate.chat;

/** Settings for EMClient.init; the in-memory stand-in has none to take. */
public class EMOptions {
}
