package AF.lg;

/**
 * 替身：代替 AF 框架的日志级别，只含本项目用到的级别
 */
public enum AFlgLogLvl {
	INFO, ERROR
}
