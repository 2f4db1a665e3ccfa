package com.cynotro.pingo.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	/**
	 * Changing this value breaks deserializing previously serialized LoginInfo objects.
	 */
	private static final long serialVersionUID = 6577373762383149836L;

	/** 登录类型 */
	public int loginType;

	/** 认证Token信息 */
	public String token;

	/** 登录账号 */
	public String account;

	/** 登录昵称 */
	public String nickname;
}
