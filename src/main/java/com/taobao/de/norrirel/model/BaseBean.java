/*
 * Base for beans built from JSON: the JSON constructors run checkAndParseBean, which skips
 * parseBean for input judged unavailable (null by default), and subclasses set the available flag
 * when parsing succeeds.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public abstract class BaseBean {
    private boolean available;
    protected String extra;

    public BaseBean() {
    }

    public BaseBean(JSONObject jo) {
        checkAndParseBean(jo);
    }

    public BaseBean(JSONObject jo, String extra) {
        // Assigned before parsing, so parseBean can already read it.
        this.extra = extra;
        checkAndParseBean(jo);
    }

    protected void checkAndParseBean(JSONObject jo) {
        if (isInputDataNotAvailable(jo)) {
            return;
        }
        parseBean(jo);
    }

    public boolean isAvailable() {
        return available;
    }

    protected boolean isInputDataNotAvailable(JSONObject jo) {
        return jo == null;
    }

    protected abstract void parseBean(JSONObject jo);

    public void setIsAvailable(boolean available) {
        this.available = available;
    }
}
