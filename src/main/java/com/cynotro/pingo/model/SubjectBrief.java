/*
 * Short subject summary with an id, a title and an official flag that holds OFFICIAL_NO or
 * OFFICIAL_YES.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

public class SubjectBrief implements Serializable {
	// 非官方专题
	public static final int OFFICIAL_NO = 0;

	// 官方专题
	public static final int OFFICIAL_YES = 1;


	private static final long serialVersionUID = 1009508890310618274L;

	public String subjectId;
	public String title;
	public int isOfficial;
}
