package com.bralenor.ecommerce.order.data;

/**
 * Keeps one entity (the customer) beyond a single session.
 */
public interface PersistableDataSource<T> {
    T getPersistedEntity();

    void persistEntity(T entity);
}
