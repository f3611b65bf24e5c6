package de.greenrobot.dao.internal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for greenDAO's DaoConfig: a DAO's table, read from its TABLENAME and the static
 * Property fields of its nested Properties class (placed by ordinal), and its identity scope.
 */
public class DaoConfig {

    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final Property pkProperty;
    private IdentityScope<?, ?> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Field[] fields = Class.forName(daoClass.getName() + "$Properties", true,
                    daoClass.getClassLoader()).getDeclaredFields();
            Property[] found = new Property[fields.length];
            Property pk = null;
            int count = 0;
            for (Field field : fields) {
                if (field.getType() == Property.class) {
                    Property property = (Property) field.get(null);
                    found[property.ordinal] = property;
                    count++;
                    // With several primary keys the last one wins here; greenDAO's DaoConfig sets
                    // pkProperty only when there is exactly one.
                    if (property.primaryKey) {
                        pk = property;
                    }
                }
            }
            properties = Arrays.copyOf(found, count);
            pkProperty = pk;
        } catch (ReflectiveOperationException e) {
            throw new DaoException("Could not read the properties of " + daoClass, e);
        }
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        pkProperty = source.pkProperty;
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public void initIdentityScope(IdentityScopeType type) {
        // Session gets one HashMap scope for any key type here; greenDAO picks IdentityScopeLong
        // or IdentityScopeObject by key.
        identityScope = type == IdentityScopeType.None ? null : new IdentityScope<>();
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }
}
