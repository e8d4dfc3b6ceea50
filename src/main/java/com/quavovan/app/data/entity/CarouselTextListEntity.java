/*
 * Container for a list of strings, null until assigned.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class CarouselTextListEntity {
    public List<String> list;
}
