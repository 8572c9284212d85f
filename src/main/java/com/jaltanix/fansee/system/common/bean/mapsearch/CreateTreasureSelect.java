/*
 * Holds the choices for publishing a treasure: a coin count kept as a string and the list of
 * selectable models, each with an id and an mpic string. It has no base class, so it carries no
 * status fields.
 */
package com.jaltanix.fansee.system.common.bean.mapsearch;

import java.util.List;

/**
 * 发布宝藏时可选的 AR 模型, gold 为用户当前金币数
 */
public class CreateTreasureSelect {
    private String gold;
    private List<ModelBean> model;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public List<ModelBean> getModel() {
        return model;
    }

    public void setModel(List<ModelBean> model) {
        this.model = model;
    }

    public static class ModelBean {
        private String id;
        private String mpic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMpic() {
            return mpic;
        }

        public void setMpic(String mpic) {
            this.mpic = mpic;
        }
    }
}
