/*
 * Parsed splash response: a flag string and a list of pictures, each with an image URL, a link and
 * text. The presenter compares the flag with the stored one and downloads only the first picture.
 */
package com.eldero.android.product.base.splash;

import java.util.List;

/**
 * splash.do返回的启动页：flag为启动图的版本标识
 */
public class SplashEntity {

    private String flag;
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public static class PicsBean {
        private String picurl;
        private String link;
        private String text;

        public String getPicurl() {
            return picurl;
        }

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }
    }
}
