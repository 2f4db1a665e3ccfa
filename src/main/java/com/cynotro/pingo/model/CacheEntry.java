package com.cynotro.pingo.model;

/**
 * Plain holder for one pushed message; nothing here keeps msgType in step with value.
 */
public class CacheEntry<T> {
	public String msgId;
	public int msgType;
	public T value;
	public long msgTime;
}
