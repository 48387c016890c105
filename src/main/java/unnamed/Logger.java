/*
 * Static logging front end that forwards to one FileLogger writing logcat.log in external storage,
 * and drops every call while disabled. setEnabled turns forwarding on and creates that logger
 * lazily; setFileLogEnabled switches it between logcat output for true and file output for false.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class Logger {
	private static boolean enabled = false;
	private static FileLogger fileLogger = null;
	private static String logFileName = "logcat.log";
	
	public static void logException(Exception e) {
		logException("Exception", e);
	}
	
	public static void logException(String tag, Exception e) {
		// Exceptions are logged with their full stack trace at error level.
		if (enabled) fileLogger.errorWithStack(tag, e);
	}
	
	/**
	 * Creating the logger here does not turn forwarding on; setEnabled(true) is still needed.
	 */
	synchronized static public void setFileLogEnabled(boolean enabled) {
		if (fileLogger == null)
			fileLogger = FileLogger.getInstance(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + logFileName);
		if (enabled) fileLogger.enableLogcat();
		else fileLogger.disableLogcat();
	}
	
	public static void logError(String tag, Throwable e){
		if (enabled) fileLogger.errorWithStack(tag, e);
	}
	
	public static void verbose(String tag, String msg){
		if (enabled) fileLogger.verbose(tag, msg);
	}
	
	public static void debug(String tag, String msg) {
		if (enabled) {
			fileLogger.debug(tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		if (enabled) {
			fileLogger.info(tag, msg);
		}
	}
	
	synchronized static public void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
		// Disabling keeps the existing logger, so re-enabling reuses the same file.
		if (enabled && fileLogger == null) {
			fileLogger = FileLogger.getInstance(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + logFileName);
		}
	}
}
