/*
 * An entity with no fields; Gson serializes it as {}.
 */
package com.velvonex.sdk.entity;

public class MidasInfo extends BaseEntity {
}
