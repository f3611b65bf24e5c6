/*
 * Serializable user summary holding nickname, picture and access token strings.
 */
package com.dalvelix.pyrus.bean.gsonJavaBean;

import java.io.Serializable;

public class RelativeUser implements Serializable {
    public String nickName;
    public String pic;
        public String accessToken;
}
