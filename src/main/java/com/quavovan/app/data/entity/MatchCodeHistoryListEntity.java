/*
 * Wraps a list of plain strings as one match code history result.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class MatchCodeHistoryListEntity {
    public List<String> list;
}
