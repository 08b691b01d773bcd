/*
 * Holds a name and url with no accessors; Gson fills them reflectively.
 */
package com.velvonex.sdk.entity;

public class PolicyEntity extends BaseEntity {

    private String name;
    private String url;
}
