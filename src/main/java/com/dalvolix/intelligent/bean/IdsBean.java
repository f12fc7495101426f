/*
 * Wraps one IdsVo under the name request, with a plain getter and setter.
 */
package com.dalvolix.intelligent.bean;

import com.dalvolix.intelligent.bean.vo.IdsVo;

public class IdsBean {

    private IdsVo request;

    public IdsVo getRequest() {
        return request;
    }

    public void setRequest(IdsVo request) {
        this.request = request;
    }
}
