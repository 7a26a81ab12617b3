package kd.bos.logging;

import org.slf4j.Logger;

/**
 * Stand-in for the platform's Log: hands each message on to slf4j.
 */
public class Log {

	private final Logger logger;

	Log(Logger logger) {
		this.logger = logger;
	}

	/** The message takes its arguments at its {} placeholders. */
	public void info(String format, Object... arguments) {
		logger.info(format, arguments);
	}
}
