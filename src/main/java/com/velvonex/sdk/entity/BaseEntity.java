package com.velvonex.sdk.entity;

import com.google.gson.Gson;

/**
 * Entities print as their JSON.
 */
public abstract class BaseEntity {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
