package com.hf.FollowTheInternetFly.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The common table operations of every service. The DAO is held without its key type, since some
 * services name another key type than their DAO's.
 */
@SuppressWarnings("unchecked")
public class BaseService<T, K> {

    private AbstractDao mDao;

    public BaseService(AbstractDao dao) {
        mDao = dao;
    }

    /**
     * Inserts the row; the DAO writes the new key back into the entity.
     */
    public void save(T item) {
        mDao.insert(item);
    }

    public void save(List<T> list) {
        mDao.insertInTx(list);
    }

    public void update(T item) {
        mDao.update(item);
    }

    public void saveOrUpdate(List<T> list) {
        mDao.insertOrReplaceInTx(list);
    }

    public void delete(T item) {
        mDao.delete(item);
    }

    public void delete(List<T> list) {
        mDao.deleteInTx(list);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }

    public T query(K key) {
        return (T) mDao.load(key);
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }
}
