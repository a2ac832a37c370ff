/*
 * Velocity context preloaded with new DbTool and TemplateArgs objects, so templates can use
 * $DbTool and $TemplateArgs directly.
 */
package com.n22.ehero.base.tool;

import com.n22.ehero.base.db.DbTool;

import org.apache.velocity.VelocityContext;

/**
 * desc:模板参数包<br>
 */

public class TemplateContext extends VelocityContext {

	public TemplateContext() {
		put("DbTool", new DbTool());
		put("TemplateArgs",new TemplateArgs());
	}

}
