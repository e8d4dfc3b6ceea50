/*
 * Stand-in for TDialog (com.timmy.tdialog, not served by Maven Central): the holder that a click
 * listener receives; the app reads none of its members.
 */
package com.timmy.tdialog.base;

public class BindViewHolder {
}
