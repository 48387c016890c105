/*
 * Appends formatted log lines to a file, one logger per file path, or forwards them to Android
 * logcat when useAndroidLog is set. getInstance caches instances by path in a static map, so the
 * level given on the first call for a path stays in effect. Each write opens the file in append
 * mode, writes one line and closes it, under a per-instance lock.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileLogger {
	private static Map<String, FileLogger> instances = null;
	
	/**
	 * Minimum level written to the file; lower messages are dropped.
	 */
	private int level = DEFAULT_LEVEL;
	
	protected boolean useAndroidLog = false;
	private final Object lock = new Object();
	
	private String filePath = null;
	
	
	private  FileLogger (String filePath, int level) {
		this.filePath = filePath;
		this.level = level;
	}

	
	/**
	 * Line format is timestamp, tab, level letter/tag, (pid):, message; for example an info
	 * message "hi" with tag Net becomes "[MM-dd HH:mm:ss.SSS]\tI/Net(1234):hi". The level indexes
	 * the letter table, so valid levels are 2 to 7.
	 */
	private int writeLog(int level, final String tag, final String msg) {
		if (level >= this.level) {
			String[] levels = {"", "", "V", "D", "I", "W", "E", "A"};
			SimpleDateFormat sdf = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");
			StringBuilder sb = new StringBuilder();
			sb.append(sdf.format(new Date()));
			sb.append("\t");
			sb.append(levels[level]).append("/").append(tag);
			sb.append("(").append(Process.myPid()).append("):").append(msg).append("\n");
			FileWriter fw = null;
			
			synchronized (lock) {
				try {
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						logFile.createNewFile();
					}
					fw = new FileWriter(logFile, true);
					fw.write(sb.toString());
				} catch (FileNotFoundException e) {
					// Returns -1 only when the file cannot be opened; other I/O errors are printed
					// and still return 0, as do messages below the level.
					return -1;
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					if (fw != null) {
						try {
							fw.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return 0;
	}
	public static FileLogger getInstance (String fileName) {
		return FileLogger.getInstance(fileName, DEFAULT_LEVEL);
	}
	
	/**
	 * The level must be 2 to 7 to index the letter table; a cached instance is returned unchanged
	 * even if a different level is passed.
	 */
	synchronized public static FileLogger getInstance( String fileName, int level) {
		if (fileName == null || fileName.length() == 0
				|| level < 2 || level > 7)
			throw new IllegalArgumentException("invalid parameter fileName or level");
		
		FileLogger fl = null;
		if (FileLogger.instances == null)
			FileLogger.instances = new HashMap<String, FileLogger>();
		else 
			fl = FileLogger.instances.get(fileName);
		
		if (fl == null) {
			fl = new FileLogger(fileName, level);
			FileLogger.instances.put(fileName, fl);
		}
		return fl;
	}
	
	/**
	 * With logcat enabled the level filter is bypassed and Log's return value is passed back.
	 */
	public int verbose(String tag, String msg) {
		if (useAndroidLog) return Log.v(tag, msg);
		return writeLog(LEVEL_VERBOSE, tag, msg);
	}
	
	public int errorWithStack(String tag, Throwable tr){
		String msg = this.stackTraceToString(tr);
		return this.error(tag, msg);
	}
	
	public String stackTraceToString(Throwable tr){
		String stackTrace = "";
		if (tr == null) return stackTrace;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		stackTrace = sw.toString();
		return stackTrace;
	}
	
	protected void disableLogcat(){
		this.useAndroidLog = false;
	}
	
	public int debug(String tag, String msg){
		if (useAndroidLog) return Log.d(tag, msg);
		return writeLog(LEVEL_DEBUG, tag, msg);
	}
	
	protected void enableLogcat(){
		this.useAndroidLog = true;
	}
	
	public int info(String tag, String msg){
		if (useAndroidLog) return Log.i(tag, msg);
		return writeLog(LEVEL_INFO, tag, msg);
	}
	
	public int error(String tag, String msg){
		if (useAndroidLog) return Log.e(tag, msg);
		return writeLog(LEVEL_ERROR, tag, msg);
	}
	
	/**
	 * Values match android.util.Log priorities, VERBOSE 2 through ERROR 6; the default is INFO.
	 */
	private static final int LEVEL_VERBOSE = 2;
	private static final int LEVEL_DEBUG = 3;
	private static final int LEVEL_INFO = 4;
	private static final int LEVEL_ERROR = 6;
	private static final int DEFAULT_LEVEL = 4;
}
