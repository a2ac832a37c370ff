/*
 * Makes random 32-character hex keys from a UUID with its hyphens removed.
 */
package com.n22.ehero.base.tool;

import java.util.UUID;

/**
 * desc:主键生成
 */
public class KeyTool {
	public static String creatUuidKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
