/*
 * Wraps a list of plain strings as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class StringListResultEntity {
    public List<String> list;
}
