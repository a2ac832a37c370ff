/*
 * Carries a single SQL string, which stays null until setSql is called.
 */
package com.n22.ehero.base.db;

/**
 * desc:SQL模型
 */
public class SqlModel {
	private String sql;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
