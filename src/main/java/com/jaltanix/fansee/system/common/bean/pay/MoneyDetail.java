/*
 * Income and expense history, grouped by date. DatasBeanX holds a list of ContentBean groups, and
 * each group has one dates label and its own list of DatasBean entries. Each entry carries a type,
 * a title, an amount and two date strings. Every value is a plain string with no checks or
 * conversion, so sums or sorting by amount need parsing first.
 */
package com.jaltanix.fansee.system.common.bean.pay;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

import java.util.List;

/**
 * 收支明细：按日期分组
 */
public class MoneyDetail extends BaseFanseeResBean {

    /**
     * Top-level payload; null until setDatas runs.
     */
    private DatasBeanX datas;

    /**
     * Named getData though the setter is setDatas; both read and write this one field.
     */
    public DatasBeanX getData() {
        return datas;
    }

    public void setDatas(DatasBeanX datas) {
        this.datas = datas;
    }

    public static class DatasBeanX {
        /**
         * Ordered list of date groups; it has no default, so it stays null if it is never set.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * Label for the whole group, kept apart from each entry's own date1 and date2.
             */
            private String dates;
            private List<DatasBean> datas;

            public String getDates() {
                return dates;
            }

            public void setDates(String dates) {
                this.dates = dates;
            }

            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            /**
             * One line of the history inside its date group, with every field a nullable string.
             */
            public static class DatasBean {
                /** "recharge" 充值，"consume" 消费 */
                private String type;
                private String title;
                /**
                 * Kept as text, so "12.50" and "12.5" stay different strings; compare amounts only
                 * after parsing.
                 */
                private String amount;
                /** 分组的日期，只在组内第一条显示 */
                private String date1;
                /**
                 * A second date string stored next to date1; nothing in this class derives one
                 * from the other.
                 */
                private String date2;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getDate1() {
                    return date1;
                }

                public void setDate1(String date1) {
                    this.date1 = date1;
                }

                public String getDate2() {
                    return date2;
                }

                public void setDate2(String date2) {
                    this.date2 = date2;
                }
            }
        }
    }
}
