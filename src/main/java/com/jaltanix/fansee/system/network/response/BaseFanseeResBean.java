/*
 * Stores the raw response payload as a string. The accessors are final, so subclasses inherit this
 * behaviour and cannot change it.
 */
package com.jaltanix.fansee.system.network.response;

public class BaseFanseeResBean extends BaseResBean {
    private static final long serialVersionUID = -7586253880924070431L;

    protected String datas;

    @Override
    @Deprecated
    public final String getDatas() {
        return datas;
    }

    @Override
    @Deprecated
    public final void setDatas(String datas) {
        this.datas = datas;
    }

}
