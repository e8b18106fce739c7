/*
 * Supplies Room's runtime pieces for PhotoRoomDatabase. createOpenHelper wraps a version-1
 * delegate in a RoomOpenHelper. Room calls that delegate to create, drop and check tb_photo,
 * tb_category and tb_mapping, and it writes and compares the identity hash.
 * createInvalidationTracker names the same three tables for change notification. clearAllTables
 * empties them in one transaction, and myDao builds one MyDao_Impl lazily and shares it across
 * threads.
 */
package obdelor.info.photopeshayri.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import obdelor.info.photopeshayri.room.dao.MyDao;
import obdelor.info.photopeshayri.room.dao.MyDao_Impl;

/**
 * Written by hand in the form room-compiler gives. The DDL, the indices and the checks in
 * onValidateSchema must agree with the entities and with the bundled asset database: Room rejects
 * a copied file whose tables differ.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoRoomDatabase_Impl extends PhotoRoomDatabase {
  // The field is volatile so the unlocked read in myDao sees a fully built instance.
  private volatile MyDao _myDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must equal the @Database version. Of the two hashes passed after the delegate,
    // the first must equal the value written to row 42 below, or Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Java int fields become INTEGER NOT NULL and String fields nullable TEXT;
        // onValidateSchema expects exactly these types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_photo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_id` TEXT, `author_name` TEXT, `author_url` TEXT, `trigger_url` TEXT, `small_url` TEXT, `download_url` TEXT, `thumnail_url` TEXT, `create_time` TEXT, `likes` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        // This unique index is what makes an insert with OR REPLACE replace an existing row for
        // the same photo_id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_photo_photo_id` ON `tb_photo` (`photo_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `thumnail` TEXT, `ko` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_category_category` ON `tb_category` (`category`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_mapping` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_id` TEXT, `category` TEXT)");
        // Only the pair is unique, so one photo can be mapped to many categories, and one category
        // to many photos.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_mapping_photo_id_category` ON `tb_mapping` (`photo_id`, `category`)");
        // Room keeps the schema's identity hash in row 42 and compares it on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1d7fd8346e83026929e49d937f31bf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here. Room calls this during a destructive migration
        // and then notifies the registered callbacks.
        _db.execSQL("DROP TABLE IF EXISTS `tb_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_category`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_mapping`");
        // mCallbacks is null when the builder registered no callback, hence the guard in each
        // hook.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle is stored before the tracker starts and before user callbacks run,
        // so both see an open database.
        mDatabase = _db;
        // The tracker tells the paged lists in MyDao_Impl when tb_photo or tb_mapping change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // The schema has no FTS tables, so no such triggers exist to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column name, affinity, NOT NULL and primary-key position are compared, and so are the
        // unique indices.
        final HashMap<String, TableInfo.Column> _columnsTbPhoto = new HashMap<String, TableInfo.Column>(12);
        // Primary-key position 1 marks _id as the only key column; 0 in the other columns means
        // they are not part of the key.
        _columnsTbPhoto.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("author_url", new TableInfo.Column("author_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("trigger_url", new TableInfo.Column("trigger_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("small_url", new TableInfo.Column("small_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("thumnail_url", new TableInfo.Column("thumnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true marks NOT NULL, which matches the int fields of Photo.
        _columnsTbPhoto.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPhoto.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Even empty, the foreign-key set takes part in the equality check, so a foreign key in
        // the file would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPhoto = new HashSet<TableInfo.Index>(1);
        _indicesTbPhoto.add(new TableInfo.Index("index_tb_photo_photo_id", true, Arrays.asList("photo_id")));
        final TableInfo _infoTbPhoto = new TableInfo("tb_photo", _columnsTbPhoto, _foreignKeysTbPhoto, _indicesTbPhoto);
        // Reads the live table's columns and indices so they can be compared with the expected
        // description.
        final TableInfo _existingTbPhoto = TableInfo.read(_db, "tb_photo");
        if (! _infoTbPhoto.equals(_existingTbPhoto)) {
          // A failed result makes opening fail with this text, which shows the expected and found
          // table side by side.
          return new RoomOpenHelper.ValidationResult(false, "tb_photo(obdelor.info.photopeshayri.room.entity.Photo).\n"
                  + " Expected:\n" + _infoTbPhoto + "\n"
                  + " Found:\n" + _existingTbPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsTbCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsTbCategory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("thumnail", new TableInfo.Column("thumnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCategory.put("ko", new TableInfo.Column("ko", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCategory = new HashSet<TableInfo.Index>(1);
        _indicesTbCategory.add(new TableInfo.Index("index_tb_category_category", true, Arrays.asList("category")));
        final TableInfo _infoTbCategory = new TableInfo("tb_category", _columnsTbCategory, _foreignKeysTbCategory, _indicesTbCategory);
        final TableInfo _existingTbCategory = TableInfo.read(_db, "tb_category");
        if (! _infoTbCategory.equals(_existingTbCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_category(obdelor.info.photopeshayri.room.entity.Category).\n"
                  + " Expected:\n" + _infoTbCategory + "\n"
                  + " Found:\n" + _existingTbCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbMapping = new HashMap<String, TableInfo.Column>(3);
        _columnsTbMapping.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMapping.put("photo_id", new TableInfo.Column("photo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMapping.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMapping = new HashSet<TableInfo.Index>(1);
        // Index columns are compared in order, so photo_id must come before category, as in the
        // CREATE statement above.
        _indicesTbMapping.add(new TableInfo.Index("index_tb_mapping_photo_id_category", true, Arrays.asList("photo_id", "category")));
        final TableInfo _infoTbMapping = new TableInfo("tb_mapping", _columnsTbMapping, _foreignKeysTbMapping, _indicesTbMapping);
        final TableInfo _existingTbMapping = TableInfo.read(_db, "tb_mapping");
        if (! _infoTbMapping.equals(_existingTbMapping)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_mapping(obdelor.info.photopeshayri.room.entity.Mapping).\n"
                  + " Expected:\n" + _infoTbMapping + "\n"
                  + " Found:\n" + _existingTbMapping);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8b1d7fd8346e83026929e49d937f31bf", "11649ff0e215f2777f1a1bcfc49e7e7f");
    // configuration.name is "db_room_photo", the name getDatabase gives the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these tables are watched, so a LiveData or paged query reading any other table would
    // never refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_photo","tb_category","tb_mapping");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_photo`");
      _db.execSQL("DELETE FROM `tb_category`");
      _db.execSQL("DELETE FROM `tb_mapping`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead-log pages into the main file so VACUUM can shrink it. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so if this was called within an outer one, the
      // rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyDao myDao() {
    // After the first creation this path returns without taking the lock.
    if (_myDao != null) {
      return _myDao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two racing threads from each building a
        // MyDao_Impl.
        if(_myDao == null) {
          _myDao = new MyDao_Impl(this);
        }
        return _myDao;
      }
    }
  }
}
