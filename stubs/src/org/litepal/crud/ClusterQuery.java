/*
 * Stand-in for the ORM library's query object (org.litepal.crud.ClusterQuery), written from the
 * app's callers: DataSupport.where(conditions) gives one, then find(Class) or findFirst(Class).
 * conditions[0] is the where clause with ? placeholders, the rest are its arguments.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String... conditions) {
        this.conditions = conditions;
    }

    /**
     * 查询所有符合条件的记录，没有时返回空列表
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, null);
    }

    /**
     * 查询第一条符合条件的记录，没有时返回null
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
