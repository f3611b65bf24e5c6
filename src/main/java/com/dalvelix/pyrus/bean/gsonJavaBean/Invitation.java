/*
 * Serializable wrapper holding the single related user of an invitation.
 */
package com.dalvelix.pyrus.bean.gsonJavaBean;

import java.io.Serializable;

public class Invitation implements Serializable {
    public RelativeUser relativeUser;
}
