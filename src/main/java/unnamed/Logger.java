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
	
	public static void logException(String item, Exception e) {
		if (enabled) fileLogger.errorWithStack(item, e);
	}
	
	synchronized static public void setFileLogEnabled(boolean var) {
		if (fileLogger == null)
			fileLogger = FileLogger.getInstance(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + logFileName);
		if (var) fileLogger.enableLogcat();
		else fileLogger.disableLogcat();
	}
	
	public static void logError(String item, Throwable e){
		if (enabled) fileLogger.errorWithStack(item, e);
	}
	
	public static void verbose(String item, String e){
		if (enabled) fileLogger.verbose(item, e);
	}
	
	public static void debug(String item, String e) {
		if (enabled) {
			fileLogger.debug(item, e);
		}
	}
	
	public static void info(String item, String e) {
		if (enabled) {
			fileLogger.info(item, e);
		}
	}
	
	synchronized static public void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
		if (enabled && fileLogger == null) {
			fileLogger = FileLogger.getInstance(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + logFileName);
		}
	}
}
