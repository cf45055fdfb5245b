/*
 * Maps SavedAddr objects to and from the SQLite table `SavedAddr` under DBFlow's ModelAdapter
 * contract. The typed public methods do the work, and the Model-typed overrides at the end only
 * cast and delegate to them. Writes come in two shapes: the insert binding leaves id out so SQLite
 * assigns it, while the full binding and content values put id first. Reads match each cursor
 * column by name, so column order in a query does not matter, and absent or NULL columns fall back
 * to 0 or null.
 */
package com.syrator.traveller.dt.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class SavedAddr_Adapter extends ModelAdapter {
    public SavedAddr_Adapter(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<SavedAddr> getModelClass() {
        return SavedAddr.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, matching the quoting used in the SQL strings below.
        return "`SavedAddr`";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the column whose value goes through getAutoIncrementingId and updateAutoIncrement
        // below.
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return SavedAddr_Table.allProperties();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return SavedAddr_Table.propertyForName(columnName);
    }

    /**
     * Fills the values used for insert, without id. When name or near is unset it is written as an
     * explicit NULL, so all four keys are always present.
     */
    public final void toContentValues(ContentValues values, SavedAddr addr) {
        values.put(SavedAddr_Table.latColumn.getCursorKey(), addr.lat);
        values.put(SavedAddr_Table.lonColumn.getCursorKey(), addr.lon);
        if (addr.name != null) {
            values.put(SavedAddr_Table.nameColumn.getCursorKey(), addr.name);
        } else {
            values.putNull(SavedAddr_Table.nameColumn.getCursorKey());
        }

        if (addr.near != null) {
            values.put(SavedAddr_Table.nearColumn.getCursorKey(), addr.near);
        } else {
            values.putNull(SavedAddr_Table.nearColumn.getCursorKey());
        }

    }

    /**
     * id goes first, then the same four columns as toContentValues. An id of 0 is put as 0, not
     * left out.
     */
    public final void toContentValuesWithId(ContentValues values, SavedAddr addr) {
        values.put(SavedAddr_Table.idColumn.getCursorKey(), addr.id);
        this.toContentValues(values, addr);
    }

    /**
     * Every field is reset when its column is missing (index -1) or NULL, so a reused instance
     * never keeps stale values: numbers fall back to 0 and strings to null. Example: a query
     * selecting only id and name leaves lat and lon at 0.0.
     */
    public final void readCursor(Cursor cursor, SavedAddr addr) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addr.id = cursor.getInt(columnIndex);
        } else {
            addr.id = 0;
        }

        columnIndex = cursor.getColumnIndex("lat");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addr.lat = cursor.getDouble(columnIndex);
        } else {
            addr.lat = 0.0D;
        }

        columnIndex = cursor.getColumnIndex("lon");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addr.lon = cursor.getDouble(columnIndex);
        } else {
            addr.lon = 0.0D;
        }

        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addr.name = cursor.getString(columnIndex);
        } else {
            addr.name = null;
        }

        columnIndex = cursor.getColumnIndex("near");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addr.near = cursor.getString(columnIndex);
        } else {
            addr.near = null;
        }

    }

    public final SavedAddr createModel() {
        return new SavedAddr();
    }

    /**
     * Boxes the int id as a Number for the superclass contract.
     */
    public final Number getId(SavedAddr addr) {
        return addr.id;
    }

    /**
     * Narrows the supplied key to int through intValue.
     */
    public final void setId(SavedAddr addr, Number number) {
        addr.id = number.intValue();
    }

    /**
     * Binds id at index 1, then passes offset 1 so the other fields shift by one, matching the
     * five placeholders of getCompiledStatementQuery.
     */
    public final void bindIdAndFields(DatabaseStatement statement, SavedAddr addr) {
        statement.bindLong(1, addr.id);
        this.bindFields(statement, addr, 1);
    }

    /**
     * Indices are 1-based and relative to offset. With offset 0, lat, lon, name and near fill
     * placeholders 1 to 4 of getInsertStatementQuery; with offset 1 they fill 2 to 5 after id.
     * Null strings are bound as SQL NULL.
     */
    public final void bindFields(DatabaseStatement statement, SavedAddr addr, int offset) {
        statement.bindDouble(offset + 1, addr.lat);
        statement.bindDouble(offset + 2, addr.lon);
        if (addr.name != null) {
            statement.bindString(offset + 3, addr.name);
        } else {
            statement.bindNull(offset + 3);
        }

        if (addr.near != null) {
            statement.bindString(offset + 4, addr.near);
        } else {
            statement.bindNull(offset + 4);
        }

    }

    public final boolean exists(SavedAddr addr, DatabaseWrapper wrapper) {
        // Short-circuits: an id of 0 or below counts as not stored, and no query runs. Otherwise
        // it runs a COUNT(*) with the id condition and reports whether any row matched.
        return addr.id > 0 && (new Select(new IProperty[]{Method.count()})).from(SavedAddr.class).where(new SQLCondition[]{this.primaryKeyCondition(addr)}).count(wrapper) > 0L;
    }

    public final ConditionGroup primaryKeyCondition(SavedAddr addr) {
        // A single equality on id, because id alone is the primary key in the creation query.
        ConditionGroup group = ConditionGroup.clause();
        group.and(SavedAddr_Table.idColumn.eq(addr.id));
        return group;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out so SQLite's AUTOINCREMENT assigns it. The placeholder order must match
        // bindFields.
        return "INSERT INTO `SavedAddr`(`lat`,`lon`,`name`,`near`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id as the first of five placeholders, bound by bindIdAndFields.
        return "INSERT INTO `SavedAddr`(`id`,`lat`,`lon`,`name`,`near`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes a repeated run harmless. lat and lon are REAL and the labels TEXT,
        // and none of them is declared NOT NULL.
        return "CREATE TABLE IF NOT EXISTS `SavedAddr`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`lat` REAL,`lon` REAL,`name` TEXT,`near` TEXT);";
    }

    /**
     * Each override from here on casts the Model to SavedAddr and delegates. Passing any other
     * model type throws ClassCastException.
     */
    @Override
    public Number getAutoIncrementingId(Model model) {
        return getId((SavedAddr) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number number) {
        setId((SavedAddr) model, number);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((SavedAddr) model, wrapper);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        // Insert values leave out id, whereas bindToContentValues below includes it.
        toContentValues(values, (SavedAddr) model);
    }

    @Override
    public void bindToContentValues(ContentValues values, Model model) {
        toContentValuesWithId(values, (SavedAddr) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        readCursor(cursor, (SavedAddr) model);
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return primaryKeyCondition((SavedAddr) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Model model) {
        bindIdAndFields(statement, (SavedAddr) model);
    }

    /**
     * offset comes from the caller and passes unchanged to bindFields.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int offset) {
        bindFields(statement, (SavedAddr) model, offset);
    }

    @Override
    public Model newInstance() {
        return createModel();
    }
}
