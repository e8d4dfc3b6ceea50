/*
 * Upgrades a greenDAO schema without losing rows. For each given DAO class it copies the columns
 * that both the live table and the DAO define into a table named with a _TEMP suffix. It then
 * drops and recreates every DAO table, copies those columns back and drops the copies. migrate is
 * the only public entry and fixes that order. The restore pass reads the temp tables the first
 * pass left, so both passes must get the same DAO classes. Tables missing from the database are
 * skipped in both passes, and a failed copy surfaces as a RuntimeException.
 */
package com.quavovan.app.data.db.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quavovan.app.data.db.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Migrates the given DAO tables by copying existing data into temporary tables,
 * recreating all tables and copying the data back.
 */
public class MigrationHelper {

    /**
     * Prefix of the message thrown by getTypeByClass for a Java type it has no SQL type for.
     */
    private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";
    private static MigrationHelper instance;

    /**
     * Lazily creates one shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(Database db, Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>... daoClasses) {
        // Order matters: the temporary copies must be filled before the drop discards the old
        // tables, and restoreData can only run once createAllTables has built the new schema.
        generateTempTables(db, daoClasses);
        // The true and false flags are greenDAO's ifExists and ifNotExists switches, so dropping
        // tolerates absent tables while creating expects none to remain.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db,
                                    Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            // DaoConfig reads the table name and property list from the DAO class, so the new
            // schema's columns drive both passes.
            org.greenrobot.greendao.internal.DaoConfig daoconfig = new org.greenrobot.greendao.internal.DaoConfig(db, daoClasses[i]);

            String divider = "";
            String tableName = daoconfig.tablename;
            String tempTableName = daoconfig.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            // These names come from the table as it exists in the database now, which may still be
            // the older schema.
            List<String> existingColumnList = getColumns(db, tableName);

            // A table that does not exist yet gets an empty list from getColumns and is skipped,
            // since it has nothing to copy.
            if (existingColumnList == null || existingColumnList.size() == 0) {
                continue;
            }

            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");

            for (int j = 0; j < daoconfig.properties.length; j++) {
                String columnName = daoconfig.properties[j].columnName;

                // Only columns present both in the DAO and in the old table are carried over: an
                // old table A,B,D with DAO columns A,B,C gives a temp table of A,B, dropping D and
                // leaving C to the new table.
                if (existingColumnList.contains(columnName)) {
                    properties.add(columnName);

                    String type = null;

                    // An unmapped Java type is only printed here, so the loop carries on with the
                    // remaining columns.
                    try {
                        type = getTypeByClass(daoconfig.properties[j].type);
                    } catch (Exception exception) {
                        System.out.print(exception.getMessage());
                    }

                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    if (daoconfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }

                    // Set after the first column so that every later column is preceded by a
                    // comma.
                    divider = ",";
                }
            }

            createTableStringBuilder.append(");");
            db.execSQL(createTableStringBuilder.toString());

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tempTableName).append(" (");
            // The same list names the target and the source columns, so values line up by
            // position.
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(" FROM ").append(tableName).append(";");

            // A failed copy is logged and rethrown, so the upgrade fails before the old tables
            // are dropped.
            try {
                db.execSQL(insertTableStringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    private void restoreData(Database db,
                             Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            org.greenrobot.greendao.internal.DaoConfig daoConfig = new org.greenrobot.greendao.internal.DaoConfig(db, daoClasses[i]);

            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList();

            // Only columns present in the temporary copy can be restored
            List<String> existingColumnList = getColumns(db, tempTableName);

            // Skipped when the temp table is absent, as for a table generateTempTables skipped.
            if (existingColumnList == null || existingColumnList.size() == 0) {
                continue;
            }

            // Walks the new DAO's properties, so a column the DAO no longer defines is never
            // inserted, and a new column gets whatever the recreated table gives an omitted
            // column.
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                if (existingColumnList.contains(columnName)) {
                    properties.add(columnName);
                }
            }

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(" FROM ").append(tempTableName).append(";");

            StringBuilder dropTableStringBuilder = new StringBuilder();

            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);

            // The temp table is dropped only after its rows are copied; if the insert throws, the
            // drop is not reached and the copy remains.
            try {
                db.execSQL(insertTableStringBuilder.toString());
                db.execSQL(dropTableStringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Maps a property's Java type to an SQL column type: String to TEXT, Long, Integer and long to
     * INTEGER, Boolean to BOOLEAN; any other class, such as primitive int or boolean, throws with
     * the class in the message.
     */
    private String getTypeByClass(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        }

        if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class)) {
            return "INTEGER";
        }

        if (type.equals(Boolean.class)) {
            return "BOOLEAN";
        }

        Exception exception = new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: ").concat(type.toString()));
        System.out.print(exception.getMessage());

        throw exception;
    }

    /**
     * Reads at most one row and takes the cursor's column names, so an empty table still yields
     * its columns; a failing query, such as on a missing table, is logged and yields an empty
     * list, never null.
     */
    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = null;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (null != cursor) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (null == columns) {
            columns = new ArrayList<>();
        }

        return columns;
    }
}
