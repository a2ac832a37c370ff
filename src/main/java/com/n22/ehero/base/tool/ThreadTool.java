/*
 * A Thread whose setters must be called before start(). When it runs, it loads a class by name,
 * creates an instance with the no-argument constructor and calls one public method on it by
 * reflection.
 */
package com.n22.ehero.base.tool;

/**
 * desc:在新线程中执行指定类的新实例的指定方法
 */
public class ThreadTool extends Thread {
	private String runClassName;
	private String exeMethod;
	private Class[] methodVarTypes;
	private Object[] methodVarValues;

	public void run() {
		try {
			Class clazz = Class.forName(runClassName);
			Object obj = clazz.getDeclaredConstructor().newInstance();
			// Null types and values select a no-argument method. Any reflective or invoked-method
			// exception is only logged, and then the thread ends.
			clazz.getMethod(exeMethod, methodVarTypes).invoke(obj, methodVarValues);
		} catch (Exception e) {
			LogTool.error(ThreadTool.class, e);
		}
	}

	public void setRunClassName(String runClassName) {
		this.runClassName = runClassName;
	}

	public void setExeMethod(String exeMethod) {
		this.exeMethod = exeMethod;
	}

	public void setMethodVarTypes(Class[] methodVarTypes) {
		this.methodVarTypes = methodVarTypes;
	}

	public void setMethodVarValues(Object[] methodVarValues) {
		this.methodVarValues = methodVarValues;
	}

	public void setThreadName(String threadName) {
		setName(threadName);
	}
}
