package com.cynotro.pingo.model;

/**
 * 对应于一个缓存Key的数据
 */
public class TimeRangeKey {
	public String imageUrl;             // 开机图的图片地址
	public long startMs;                // 数据时间段的起始
	public long endMs;                  // 数据时间段的结束

	@Override
	public boolean equals(Object obj) {
		// Two keys are equal only when imageUrl, startMs and endMs all match. imageUrl must be
		// non-null.
		return this == null || obj == null || !(obj instanceof TimeRangeKey) ?
				super.equals(obj) :
				this.imageUrl.equals(((TimeRangeKey)obj).imageUrl)
						&& this.startMs == ((TimeRangeKey)obj).startMs
						&& this.endMs == ((TimeRangeKey)obj).endMs;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal keys give equal hashes.
		int hash = (int)(this.startMs ^ this.startMs >>> 32) + 527;
		hash = hash * 31 + (int)(this.endMs ^ this.endMs >>> 32);
		hash = hash * 31 + this.imageUrl.hashCode();
		return hash;
	}
}
