/*
 * Implements the photo, mapping and category DAO on a RoomDatabase by pairing each operation with
 * a prepared SQL statement. Inserts and the delete go through entity adapters built once in the
 * constructor, and the two fixed write queries reuse shared statements. Reads bind their arguments
 * into pooled RoomSQLiteQuery objects and copy each cursor row into a new entity. Each write runs
 * in its own transaction, which is marked successful only after the statement returns, so a thrown
 * exception rolls it back. The photo listings return paging factories whose sources load the query
 * in LIMIT/OFFSET pages and are invalidated when a watched table changes.
 */
package obdelor.info.photopeshayri.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.room.entity.Category;
import obdelor.info.photopeshayri.room.entity.Mapping;
import obdelor.info.photopeshayri.room.entity.Photo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDao_Impl implements MyDao {
  // Every adapter, shared statement and paging source created here runs against this one database.
  public final RoomDatabase __db;

  // Writes photos with INSERT OR REPLACE: a stored row that conflicts on a key is removed and the
  // new row is stored in its place.
  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  // Writes with INSERT OR IGNORE: a conflicting row stays as it was, and the new one is dropped
  // without an error.
  private final EntityInsertionAdapter<Mapping> __insertionAdapterOfMapping;

  // Uses the same ignore rule as mappings, so insertCategory cannot overwrite an existing category
  // row.
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  // Deletes by _id alone; no other Category field decides which row is removed.
  private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;

  // A shared statement is compiled once, handed out by acquire and taken back by release, so every
  // use must release it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryThumnail;

  // Builds all writers and shared statements once, so each DAO call only binds values and
  // executes.
  public MyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound _id of 0 into NULL, and SQLite then assigns the next rowid.
        // For example, a new Photo with _id 0 might be stored as 7, while a Photo with _id 5 keeps
        // 5 and replaces any stored row 5.
        return "INSERT OR REPLACE INTO `tb_photo` (`_id`,`photo_id`,`author_name`,`author_url`,`trigger_url`,`small_url`,`download_url`,`thumnail_url`,`create_time`,`likes`,`width`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Parameters are 1-based and follow the column list above. Null strings are bound with
        // bindNull because bindString does not accept null.
        stmt.bindLong(1, value.get_id());
        if (value.getPhotoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorName());
        }
        if (value.getAuthorUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorUrl());
        }
        if (value.getTirggerUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTirggerUrl());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSmallUrl());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownloadUrl());
        }
        if (value.getThumnailUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumnailUrl());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreateTime());
        }
        // likes, width and height are numbers, so they are bound directly with no null check.
        stmt.bindLong(10, value.getLikes());
        stmt.bindLong(11, value.getWidth());
        stmt.bindLong(12, value.getHeight());
      }
    };
    this.__insertionAdapterOfMapping = new EntityInsertionAdapter<Mapping>(__db) {
      @Override
      public String createQuery() {
        // _id follows the same nullif rule as photos; a mapping that conflicts with a stored one
        // is skipped instead of replacing it.
        return "INSERT OR IGNORE INTO `tb_mapping` (`_id`,`photo_id`,`category`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mapping value) {
        // Binds _id, then photo_id, then category; a null photo_id or category is stored as SQL
        // NULL.
        stmt.bindLong(1, value.get_id());
        if (value.getPhotoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
      }
    };
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Binds _id, category, thumnail and ko in that order. After a row exists, its thumnail
        // changes only through updateCategoryThumnail.
        return "INSERT OR IGNORE INTO `tb_category` (`_id`,`category`,`thumnail`,`ko`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.get_id());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        if (value.getThumnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumnail());
        }
        if (value.getKo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKo());
        }
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Only _id is bound, so a Category whose _id matches no stored row deletes nothing.
        return "DELETE FROM `tb_category` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    // Statement behind deleteAllCategory; it takes no arguments and is reused on every call.
    this.__preparedStmtOfDeleteAllCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_category";
        return _query;
      }
    };
    // The SQL lists thumnail first and category second, and updateCategoryThumnail binds its
    // arguments in that order.
    this.__preparedStmtOfUpdateCategoryThumnail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tb_category SET thumnail = ? WHERE category = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertPhoto(Photo photo) {
    // Throws if called inside a suspending transaction, because these calls block the thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the stored photo; when the insert replaces a row that had the same
      // explicit _id, that _id is returned.
      long _result = __insertionAdapterOfPhoto.insertAndReturnId(photo);
      // Without this mark, endTransaction in finally rolls back the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertPhotos(List<Photo> photos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch runs in one transaction. The returned list holds one id per input photo in
      // the same order, and an exception partway through rolls back every row of the batch.
      List<Long> _result = __insertionAdapterOfPhoto.insertAndReturnIdsList(photos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertMapping(Mapping mapping) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. On Android, a mapping skipped by IGNORE yields -1 instead of an
      // exception.
      long _result = __insertionAdapterOfMapping.insertAndReturnId(mapping);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertMappings(List<Mapping> mappings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entry matches the mapping at the same index, so skipped duplicates show as -1 without
      // failing the batch.
      List<Long> _result = __insertionAdapterOfMapping.insertAndReturnIdsList(mappings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCategory(Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflicting category is kept unchanged and the call returns -1, so
      // updateCategoryThumnail is the way to change the thumnail of an existing row.
      long _result = __insertionAdapterOfCategory.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategory(Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the _id and runs the delete; nothing is returned, so a caller cannot tell
      // whether a row matched.
      __deletionAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCategory() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the shared slot even when the delete throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategory.acquire();
    __db.beginTransaction();
    try {
      // Removes every category row; tb_photo and tb_mapping are not touched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategory.release(_stmt);
    }
  }

  @Override
  public int updateCategoryThumnail(String category, String thumnail) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction opens; release in finally clears the statement for
    // the next caller.
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryThumnail.acquire();
    // thumnail goes to index 1 and category to index 2, matching the SET then WHERE order of the
    // shared SQL.
    int _argIndex = 1;
    if (thumnail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumnail);
    }
    _argIndex = 2;
    if (category == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, category);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows matched. 0 means no row has that category, and a null category
      // matches nothing because = NULL is never true in SQL.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCategoryThumnail.release(_stmt);
    }
  }

  @Override
  public List<Category> findCategory() {
    final String _sql = "SELECT * FROM tb_category";
    // Pooled query with zero arguments; release in finally returns it to the pool after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor without copying it, and null means the query has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping does not depend on column order, but it throws
      // if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumnail");
      final int _cursorIndexOfKo = CursorUtil.getColumnIndexOrThrow(_cursor, "ko");
      // The list is sized by the row count, so an empty table gives an empty list, not null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        _item.set_id(_cursor.getInt(_cursorIndexOfId));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        // thumnail and ko are read as strings and may be null when the stored value is NULL.
        _item.setThumnail(_cursor.getString(_cursorIndexOfThumnail));
        _item.setKo(_cursor.getString(_cursorIndexOfKo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> findCategory(String category) {
    // The argument filters on ko. A null argument returns an empty list, because ko = NULL matches
    // no row.
    final String _sql = "SELECT * FROM tb_category WHERE ko = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumnail");
      final int _cursorIndexOfKo = CursorUtil.getColumnIndexOrThrow(_cursor, "ko");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        _item.set_id(_cursor.getInt(_cursorIndexOfId));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setThumnail(_cursor.getString(_cursorIndexOfThumnail));
        _item.setKo(_cursor.getString(_cursorIndexOfKo));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCategoryPhotoCount(String category) {
    // COUNT(*) always produces exactly one row, so a category with no mappings returns 0. The null
    // branches below cover only an empty cursor or a NULL value.
    final String _sql = "SELECT COUNT(*) FROM tb_mapping WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst is false only when the cursor has no rows, and then the result is null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoCategory(String category) {
    // The statement is bound once here and shared by every data source the factory creates, so
    // each page and each reload repeats the same category filter.
    final String _sql = "SELECT * FROM tb_photo WHERE photo_id IN (SELECT photo_id FROM tb_mapping WHERE category = ? ) ORDER BY likes DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // The pager asks this factory for a fresh data source each time the previous one is
    // invalidated.
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Watches both tb_photo and tb_mapping, so adding a photo or a mapping invalidates the
        // source and the list reloads. Pages come from wrapping the query with LIMIT and OFFSET;
        // with page size 20, for example, the source loads rows 0-19 and then 20-39. false means
        // the count and the page loads do not run inside a transaction.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo", "tb_mapping") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            // Indices are looked up once per page cursor and reused for each row in it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            // The capacity is the number of rows in this page, not in the whole result.
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Photo _item;
              // Each row becomes a new Photo filled through setters, which requires Photo to have
              // a no-argument constructor.
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoOrderLike() {
    // The query has no arguments, so it needs no binding before the factory is returned.
    final String _sql = "SELECT * FROM tb_photo ORDER BY likes DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Only tb_photo is watched, so changes to tb_mapping do not reload this list.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Photo _item;
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Photo> findPhotoOrderDate() {
    // Newest first by create_time compared as text. SQLite treats NULL as the smallest value, so
    // rows with a NULL create_time come last.
    final String _sql = "SELECT * FROM tb_photo ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // Pages and watches tables exactly as the likes ordering does; only the ORDER BY differs.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "tb_photo") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(cursor, "photo_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "author_name");
            final int _cursorIndexOfAuthorUrl = CursorUtil.getColumnIndexOrThrow(cursor, "author_url");
            final int _cursorIndexOfTirggerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_url");
            final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "small_url");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            final int _cursorIndexOfThumnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumnail_url");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            // Reads rows until the page cursor is exhausted, mapping every column of tb_photo into
            // the Photo.
            while (cursor.moveToNext()) {
              final Photo _item;
              _item = new Photo();
              _item.set_id(cursor.getInt(_cursorIndexOfId));
              _item.setPhotoId(cursor.getString(_cursorIndexOfPhotoId));
              _item.setAuthorName(cursor.getString(_cursorIndexOfAuthorName));
              _item.setAuthorUrl(cursor.getString(_cursorIndexOfAuthorUrl));
              _item.setTirggerUrl(cursor.getString(_cursorIndexOfTirggerUrl));
              _item.setSmallUrl(cursor.getString(_cursorIndexOfSmallUrl));
              _item.setDownloadUrl(cursor.getString(_cursorIndexOfDownloadUrl));
              _item.setThumnailUrl(cursor.getString(_cursorIndexOfThumnailUrl));
              _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
              _item.setLikes(cursor.getInt(_cursorIndexOfLikes));
              _item.setWidth(cursor.getInt(_cursorIndexOfWidth));
              _item.setHeight(cursor.getInt(_cursorIndexOfHeight));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
