package AF.lg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身：代替 AF 框架的日志器，交给 slf4j 输出，只含本项目调用的方法
 */
public class AFlgLogger {
	private final Logger logger;

	private AFlgLogger(Logger logger) {
		this.logger = logger;
	}
	public static AFlgLogger getLogger(String module, String name) {
		return new AFlgLogger(LoggerFactory.getLogger(module + "." + name));
	}
	public static void writeLog(AFlgLogLvl lvl, AFlgLogger logger, String msg) {
		if (lvl == AFlgLogLvl.ERROR) logger.logger.error(msg);
		else logger.logger.info(msg);
	}
}
