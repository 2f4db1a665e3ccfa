package com.cynotro.pingo.model;

/**
 * Plain holder; nothing here enforces expireTime or keeps size in step with value.
 */
public class CacheEntry<T> {
	public String name;
	public int size;
	public T value;
	public long expireTime;
}
