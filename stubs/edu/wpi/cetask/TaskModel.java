/*
 * Stand-in for the task engine's task model, which no package registry serves: the task classes
 * read from one task model document, and the properties beside it.
 */
package edu.wpi.cetask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The task classes of one model, by id, and the model's properties.
 */
public class TaskModel {

	final String uri;

	final Properties properties = new Properties();

	final Map<String, TaskClass> taskClasses = new LinkedHashMap<String, TaskClass>();

	TaskModel(String uri) {
		this.uri = uri;
	}

	/**
	 * Returns the model's property for the given key, or null.
	 */
	String getProperty(String key) {
		return properties.getProperty(key);
	}
}
