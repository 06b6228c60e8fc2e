/*
 * Serializable, read-only record holding an element name, a direction and an applyMsg text, all as
 * Strings.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class RightApplicationBean implements Serializable {

    private String elementName;
    private String direction;
    private String applyMsg;

    public String getElementName() {
        return elementName;
    }

    public String getDirection() {
        return direction;
    }

    public String getApplyMsg() {
        return applyMsg;
    }
}
