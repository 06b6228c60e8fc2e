/*
 * Sends tagged messages at five levels to the Android log and, for errors only, appends them to
 * one text file per day. Every public overload turns its message into text and passes it to log.
 * log checks the console switch, picks a Log method by comparing the message level with logLevel,
 * and hands errors to writeToFile when the file switch is also on. deleteOldLog removes the file
 * for the day dayOffset days before today. Both switches are read from ServerConfig once, when the
 * class loads.
 */
package com.norvalia.ehome.app.utils;

import android.util.Log;

import com.norvalia.ehome.app.ServerConfig;
import com.norvalia.ehome.app.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @ClassName: AppLogger
 * @Description: 应用日志工具
 */
public class AppLogger {
	private static final boolean DEBUG_ENABLED = false;
	/**
	 * Checked first in log; when false, nothing is printed and nothing is written to file.
	 */
	private static Boolean consoleEnabled = ServerConfig.getInstance()
			.getReleaseServer();// 控制台是否写日志的开关，false-不写日志，true-写日志
	/**
	 * Only consulted inside the consoleEnabled branch of log, and only for level 'e'.
	 */
	private static Boolean fileEnabled = ServerConfig.getInstance()
			.getSslEnabled();// 文件如果要写日志，需要consoleEnabled为true，这个开关才有效。

	// 日志等级，默认全部显示。
	private static char logLevel = 'v';
	/**
	 * Number of days getLogDate subtracts from today; with 0, deleteOldLog targets today's file.
	 */
	private static int dayOffset = 0;
	/**
	 * Appended to the yyyy-MM-dd date to form each day's file name, in both writeToFile and
	 * deleteOldLog.
	 */
	private static String LOG_SUFFIX = "-Log.txt";

	/**
	 * Prefixes every line written to the file with the full timestamp.
	 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Builds the date part in deleteOldLog, so it names the same file that writeToFile created for
	 * that day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static void warn(String tag, Object msg) {
		// The Object overloads call toString first, so a null msg throws before anything is
		// logged.
		log(tag, msg.toString(), 'w');
	}

	public static void error(String tag, Object msg) {
		log(tag, msg.toString(), 'e');
	}

	public static void debug(String tag, Object msg) {
		log(tag, msg.toString(), 'd');
	}

	public static void info(String tag, Object msg) {
		log(tag, msg.toString(), 'i');
	}

	public static void verbose(String tag, Object msg) {
		log(tag, msg.toString(), 'v');
	}

	public static void warn(String tag, String msg) {
		log(tag, msg, 'w');
	}

	public static void error(String tag, String msg) {
		log(tag, msg, 'e');
	}

	public static void debug(String tag, String msg) {
		log(tag, msg, 'd');
	}

	public static void error(String tag, String msg, Throwable e) {
		// The stack trace follows a newline, so both the console and the file get the message and
		// then the trace.
		String tempMsg = msg + "\n" + Log.getStackTraceString(e);
		log(tag, tempMsg, 'e');
	}

	public static void info(String tag, String msg) {
		log(tag, msg, 'i');
	}

	public static void verbose(String tag, String msg) {
		log(tag, msg, 'v');
	}

	/**
	 * 根据tag, msg和等级，输出日志
	 * 
	 * @param tag
	 * @param msg
	 * @param level
	 */
	private static void log(String tag, String msg, char level) {
		// A message whose level fails its own branch is still printed through Log.v; for example,
		// with logLevel 'e' a 'w' call skips Log.w and reaches the else. An 'i' message passes
		// only when logLevel is 'd' or 'v'.
		if (consoleEnabled) {
			if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
				Log.e(tag, msg);
			} else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
				Log.w(tag, msg);
			} else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
				Log.d(tag, msg);
			} else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
				Log.i(tag, msg);
			} else {
				Log.v(tag, msg);
			}
			// Only errors reach the file, and only when both switches are on.
			if (fileEnabled && level == 'e') {
				writeToFile(String.valueOf(level), tag, msg);
			}
		}
	}

	/**
	 * 
	 * @Description: 输出日志到文件
	 * @param logLevel
	 * @param tag
	 * @param msg
	 */
	private static void writeToFile(String logLevel, String tag, String msg) {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// The date alone names the file, so all entries from one calendar day go into the same
		// file.
		String fileDatePart = formatter.format(now);

		// Each entry is timestamp, level, tag and message separated by four spaces and ended with
		// CRLF.
		String log = dateTimeFormat.format(now) + "    " + logLevel + "    "
				+ tag + "    " + msg + "\r\n";
		String logFilePath = StoragePaths.LOG_FOLDER + fileDatePart
				+ LOG_SUFFIX;
		File logFile = new File(logFilePath);
		// Creates the log folder the first time it is needed.
		if (!logFile.getParentFile().exists()) {
			logFile.getParentFile().mkdirs();
		}
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileWriter writer;
		try {
			// The true argument opens the file in append mode, so earlier entries from the same
			// day are kept.
			writer = new FileWriter(logFile, true);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(log);
			bufferedWriter.close();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteOldLog() {
		// Uses the same date-plus-suffix naming as writeToFile, so the target is the file written
		// on the date getLogDate returns.
		String fileDatePart = dateFormat.format(getLogDate());
		File file = new File(StoragePaths.LOG_FOLDER,
				fileDatePart + LOG_SUFFIX);
		if (file.exists()) {
			file.delete();
		}
	}

	private static Date getLogDate() {
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// Calendar normalizes out-of-range days, so day 2 minus an offset of 3 rolls back into the
		// previous month.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - dayOffset);

		return calendar.getTime();
	}

}
