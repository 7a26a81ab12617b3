package kd.bos.logging;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's LogFactory: a Log over the slf4j logger of the class.
 */
public class LogFactory {

	public static Log getLog(Class<?> clazz) {
		return new Log(LoggerFactory.getLogger(clazz));
	}
}
