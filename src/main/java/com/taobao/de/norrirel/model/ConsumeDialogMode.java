/*
 * Mutable holder for a dialog title, stored as a CharSequence so styled text can be held as well
 * as plain strings.
 */
package com.taobao.de.norrirel.model;

public class ConsumeDialogMode {
    protected CharSequence title;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

}
