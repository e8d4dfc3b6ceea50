/*
 * Wraps a list of TaskEntity items under the name myTasks.
 */
package com.quavovan.app.data.entity.task;

import java.util.List;

public class MyTaskListResultEntity {
    public List<TaskEntity> myTasks;
}
