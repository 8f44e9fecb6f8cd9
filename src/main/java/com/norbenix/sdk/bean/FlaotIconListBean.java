/*
 * Holds a server reply listing float icons, nested in three levels: the reply, a DataBeanX with an
 * icon version and a list, and ListBean entries whose own DataBean carries a URI. Readers walk
 * getData, getList, then each entry's getData and getUri. Any level may be null when its key was
 * never set.
 */
package com.norbenix.sdk.bean;

import java.util.List;

public class FlaotIconListBean {

    private DataBeanX data;
    private Object errno;
    private Object msg;

    public DataBeanX getData() {
        return data;
    }

    public Object getErrno() {
        return errno;
    }

    public Object getMsg() {
        return msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setErrno(Object errno) {
        this.errno = errno;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public static class DataBeanX {

        private Object icon_version;
        /**
         * The list is stored and returned by reference, so a change made through getList is seen
         * by every holder of this bean.
         */
        private List<ListBean> list;

        public Object getIcon_version() {
            return icon_version;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setIcon_version(Object icon_version) {
            this.icon_version = icon_version;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private Object key;
            private Object title;
            private Object icon;
            private Object mode;
            private DataBean data;

            public Object getKey() {
                return key;
            }

            public Object getTitle() {
                return title;
            }

            public Object getIcon() {
                return icon;
            }

            public Object getMode() {
                return mode;
            }

            public DataBean getData() {
                return data;
            }

            public void setKey(Object key) {
                this.key = key;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setMode(Object mode) {
                this.mode = mode;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public static class DataBean {

                /**
                 * Each entry's URI is kept as a raw Object; nothing here parses it into a Uri or
                 * checks its form.
                 */
                private Object uri;

                public Object getUri() {
                    return uri;
                }

                public void setUri(Object uri) {
                    this.uri = uri;
                }
            }
        }
    }
}
