/*
 * Filled by Gson and never changed afterwards, since it has no setters. id, type and status are
 * plain ints that default to 0. content is a nested object with title, text, image_url and
 * bind_list.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the server's message list.
 */
public class PopEntity extends BaseEntity {

    private int id;
    private int type;
    private int status;
    /**
     * content stays null when the entry's JSON has no content object, so check getContent before
     * using it.
     */
    private Content content;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String title;
        private String text;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("bind_list")
        private List<String> bindList;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Stays null when bind_list is absent, rather than becoming an empty list.
         */
        public List<String> getBindList() {
            return bindList;
        }
    }
}
