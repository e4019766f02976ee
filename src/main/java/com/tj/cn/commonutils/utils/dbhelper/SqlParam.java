/*
 * Immutable description of a query, made with the nested Builder. The Builder picks the table by
 * class or by name, optionally adds a where clause and an order, and then builds. Any part left
 * unset stays null.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * What a statement works on: the table, an optional selection with its ? arguments and an
 * optional order by.
 */
public class SqlParam {
    private final String tableName;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;

    private SqlParam(Builder builder) {
        this.tableName = builder.tableName;
        this.selection = builder.selection;
        // The argument array is stored as given. Changing it after build also changes what this
        // SqlParam holds.
        this.selectionArgs = builder.selectionArgs;
        this.orderBy = builder.orderBy;
    }

    public String getTableName() {
        return tableName;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public static class Builder {
        private final String tableName;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;

        /**
         * The table named by the class's @Table annotation, or else the class's simple name.
         */
        public Builder(Class<?> model) {
            // SiteModel, for example, gets "SiteModel" from its annotation. A class without @Table
            // is named by its simple class name.
            Table table = model.getAnnotation(Table.class);
            this.tableName = table != null ? table.name() : model.getSimpleName();
        }

        public Builder(String tableName) {
            this.tableName = tableName;
        }

        /**
         * Each call replaces any earlier selection. The number of ? placeholders in where must
         * match the number of args.
         */
        public Builder selection(String where, String[] args) {
            this.selection = where;
            this.selectionArgs = args;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}
