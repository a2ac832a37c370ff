package com.n22.ehero.base.tool;

/**
 * desc:模板参数，由TemplateContext放入模板参数包
 */
public class TemplateArgs {
}
