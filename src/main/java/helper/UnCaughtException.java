/*
 * Builds an error report of time, locale, app version, Build fields, internal storage sizes and
 * the stack trace, with "<br>" between lines. As the thread's uncaught-exception handler it
 * launches an activity carrying the report and exits the process; the static collectMessage builds
 * the same report for a caught exception and hands it to SendError.Exceptionreportapi without
 * exiting.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.welnetix.icent.SendError;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {
	/**
	 * Used for package details and, in the handler path, to start the report activity.
	 */
	private Context context = null;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	private static StatFs getStatFs() {
		File path = Environment.getDataDirectory();
		return new StatFs(path.getPath());
	}

	@SuppressWarnings("deprecation")
	private static long getAvailableInternalMemorySize(StatFs stat) {
		// Bytes are blocks times block size in long arithmetic, e.g. 1000 free blocks of 4096
		// bytes gives 4096000.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	private static long getTotalInternalMemorySize(StatFs stat) {
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	// This method for getting device details!
	private static void addInformation(StringBuilder message, Context context) {
		message.append("Locale: ").append(Locale.getDefault()).append("<br>");
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			message.append("Version: ").append(pi.versionName).append("<br>");
			message.append("Package: ").append(pi.packageName).append("<br>");
		} catch (Exception e) {

			Log.e("CustomExceptionHandler", "Error", e);
			// This fallback line has no "<br>", so in the report it runs into the "Phone Model"
			// line that follows.
			message.append("Could not get Version information for ").append(
					context.getPackageName());
		}
		message.append("Phone Model: ").append(Build.MODEL).append("<br>");
		message.append("Android Version: ").append(Build.VERSION.RELEASE)
				.append("<br>");
		message.append("Board: ").append(Build.BOARD).append("<br>");
		message.append("Brand: ").append(Build.BRAND).append("<br>");
		message.append("Device: ").append(Build.DEVICE).append("<br>");
		message.append("Host: ").append(Build.HOST).append("<br>");
		message.append("ID: ").append(Build.ID).append("<br>");
		message.append("Model: ").append(Build.MODEL).append("<br>");
		message.append("Product: ").append(Build.PRODUCT).append("<br>");
		message.append("Type: ").append(Build.TYPE).append("<br>");
		// One StatFs snapshot feeds both sizes, so total and available come from the same reading.
		StatFs stat = getStatFs();
		message.append("Total Internal memory: ")
				.append(getTotalInternalMemorySize(stat)).append("<br>");
		message.append("Available Internal memory: ")
				.append(getAvailableInternalMemorySize(stat)).append("<br>");

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Everything sits in one try; if building or launching fails the error is only logged and
		// System.exit in sendErrorMail is not reached.
		try {
			StringBuilder message = new StringBuilder();
			Date currentDate = new Date();
			message.append("Error Report collected on : ")
					.append(currentDate.toString()).append("<br>");
			message.append("<br>");
			message.append("Informations :").append("<br>");
			addInformation(message, context);
			message.append("<br>");
			message.append("<br>");
			message.append("Stack:<br>");
			// The stack trace is written through a PrintWriter into a StringWriter, so its lines
			// are split by newlines, not "<br>".
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			message.append(result.toString());
			printWriter.close();
			message.append("<br>");
			message.append("**** End of current Report ***");
			Log.e(UnCaughtException.class.getName(),
					"Error while sendErrorMail" + message);
			Log.e("Senderror", "exceptionpage");
			// getMessage can be null, and that null is what goes into the "error_message" extra.
			sendErrorMail(message,e.getMessage());

		}

		catch (Exception ex) {
			Log.e(UnCaughtException.class.getName(),
					"Error while sending error e-mail", ex);
		}
	}

	/**
	 * Same report as uncaughtException but for an exception the caller already caught; the process
	 * keeps running and any failure is only printed.
	 */
	public static void collectMessage(Context context, Exception e) {
		try {
			StringBuilder message = new StringBuilder();
			Date currentDate = new Date();
			message.append("Error Report collected on : ")
					.append(currentDate.toString()).append("<br>");
			message.append("<br>");
			message.append("Informations :").append("<br>");
			addInformation(message, context);
			message.append("<br>");
			message.append("<br>");
			message.append("Stack:<br>");
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			message.append(result.toString());
			printWriter.close();
			message.append("<br>");
			message.append("**** End of current Report ***");
			Log.e(UnCaughtException.class.getName(),
					"Error while sendErrorMail" + message);
			Log.e("Senderror", "exceptionpage");


			SendError.Exceptionreportapi("Android",e.getMessage(),message.toString(),context);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Starts an activity through an implicit action; FLAG_ACTIVITY_NEW_TASK is needed because the
	 * Context may not be an Activity. The extra keys must match what the receiving screen reads.
	 */
	public void sendErrorMail(final StringBuilder errorContent,String errormsg) {

		Log.e("Senderror", "exceptionpage");
		Intent send = new Intent();
		send.setAction("com.welnetix.icent.SEND_LOG");
		send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		send.putExtra("error_message",errormsg);
		send.putExtra("error_decription",errorContent.toString());
		send.putExtra("screen_name","Android");
		context.startActivity(send);
		// Ends the process right after the start request so the crashed app does not keep running.
		System.exit(0);
	}

}
