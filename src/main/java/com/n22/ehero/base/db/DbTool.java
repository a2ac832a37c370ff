package com.n22.ehero.base.db;

/**
 * desc:数据库工具，由TemplateContext放入模板参数包
 */
public class DbTool {
}
